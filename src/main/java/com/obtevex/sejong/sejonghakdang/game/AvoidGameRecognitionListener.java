/*
 * Handles speech recognizer callbacks for AvoidGame and grades the spoken answer. On a result it
 * compares the first hypothesis with the current quiz sentence, records isCorrect, plays a
 * matching sound and fades in an O or X image. AvoidGameResultAnimationListener and
 * AvoidGameResultFadeListener then hide the quiz and start a left or right motion chosen at random
 * here. On an error it shows a retry toast in the game's language. Both paths resume background
 * music when effect sounds are on.
 */
package com.obtevex.sejong.sejonghakdang.game;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

class AvoidGameRecognitionListener implements RecognitionListener {

    final AvoidGame game;
    AvoidGameRecognitionListener(AvoidGame activity) {

        this.game = activity;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        //사용자의 음성 대기 시
        Log.d(game.TAG, "recognitionListener1");

    }

    @Override
    public void onBeginningOfSpeech() {
        //사용자가 말을 시작 했을 때 호출
        Log.d(game.TAG, "recognitionListener2");
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        //입력받는 소리의 크기를 알 수 있는 메소드 db가 주어진다.
        Log.d(game.TAG, "recognitionListener3");

    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        Log.d(game.TAG, "recognitionListener4");

    }

    @Override
    public void onEndOfSpeech() {

        // Speech has stopped, so the game is no longer marked as listening.
        game.isListening = false;

        Log.d(game.TAG, "recognitionListener5");
    }

    @Override
    public void onError(int error) {
        String message;

        // The error name is only logged; the user sees a generic retry message.
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                message = "Audio_error";
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                message = "Client_error";
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                message = "Network_error";
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                message = "Networt_timeout";
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                message = "Error_no_match";
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                message = "error_recognizer_busy";
                break;
            case SpeechRecognizer.ERROR_SERVER:
                message = "Server_error";
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                message = "speech_timeout";
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                message = "Permissions_error";
                break;
            default:
                message = "알수없음";
                break;

        }

        // Language codes other than kr, en, ch, sp, vn, ru and id show no toast.
        if(game.langauge.equals("kr")){
            Toast.makeText(game, game.getResources().getString(R.string.voice_record_error), Toast.LENGTH_SHORT).show();
        }else if (game.langauge.equals("en")){
            Toast.makeText(game, "Please, say it again.", Toast.LENGTH_SHORT).show();
        }else if (game.langauge.equals("ch")){
            Toast.makeText(game, "请再说一遍！", Toast.LENGTH_SHORT).show();
        }else if (game.langauge.equals("sp") || game.langauge.equals("sp")){
            Toast.makeText(game, "Repita de nuevo.", Toast.LENGTH_SHORT).show();
        }else if (game.langauge.equals("vn")){
            Toast.makeText(game, "Hãy nói lại.", Toast.LENGTH_LONG).show();
        }else if (game.langauge.equals("ru")){
            Toast.makeText(game, "Произнесите снова.", Toast.LENGTH_LONG).show();
        }else if (game.langauge.equals("id")){
            Toast.makeText(game, "Ucapkan sekali lagi.", Toast.LENGTH_LONG).show();
        }
        Log.d(game.TAG, "Speech_Error :" + message);

        // Background music is restarted only when effect sounds are enabled and a player exists.
        if(game.sharedPreference.getEffectSound() && game.backgroundPlayer != null) {
            game.backgroundPlayer.start();
        }
    }

    @Override
    public void onResults(Bundle results) {
        Log.d(game.TAG, "recognitionListener6");

        if(game.sharedPreference.getEffectSound() && game.backgroundPlayer != null) {
            game.backgroundPlayer.start();
        }

        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Only the first hypothesis is graded; an empty list makes result[0] throw
        // ArrayIndexOutOfBoundsException.
        String[] result = new String[matches.size()];
        matches.toArray(result);
        String speechResult = result[0];
        Log.d(game.TAG, "speechResult : " + speechResult);

        // Removes . , ? ! and spaces, so "Hello, world." becomes "Helloworld". The stored answer
        // is stripped the same way below, so saying the sentence shown matches it.
        final String speechResult2 = speechResult.replace(".", "").replace(",", "").replace("?", "").replace("!", "").replace(" ", "");

        game.resultText.setVisibility(View.VISIBLE);
        game.resultText.setText(speechResult2);

        // The quiz item at quizNum holds a map under "q" whose "text" is the sentence. The
        // comparison is case-sensitive, so "Hello, world." against a spoken "hello world" gives
        // Helloworld versus helloworld and counts as NO.
        String answer = ((String) ((HashMap) game.quizArray.get(game.quizNum).get("q")).get("text")).replace(".", "").replace(",", "").replace("?", "").replace("!", "").replace(" ", "");
        final Random random = new Random();
        // nextInt(2) + 1 yields 1 or 2; AvoidGameResultFadeListener uses 1 for the left motion and
        // 2 for the right.
        final int type = random.nextInt(2) + 1;
        String userAnswer = answer.equals(speechResult2) ? "YES" : "NO";
        // nextInt(3) + 1 is 1 to 3, and modulo 3 maps these to 1, 2 and 0, so each motion index is
        // equally likely.
        final int motion = (random.nextInt(3)+1) % 3;

        if (userAnswer.equals("YES")) {
            game.isCorrect = true;
            game.resultImg.setBackgroundResource(R.drawable.img_correct);
            if(game.sharedPreference.getEffectSound()) {
                // The previous effect player is released and dropped first so the new sound does not
                // play over it.
                if (game.effectPlayer != null) {
                    game.effectPlayer.release();
                    game.effectPlayer = null;
                }
                // create returns a prepared player, so start can be called directly.
                game.effectPlayer = MediaPlayer.create(game, R.raw.dingdong);
                game.effectPlayer.start();
            }

        } else if (userAnswer.equals("NO")) {
            game.isCorrect = false;
            game.resultImg.setBackgroundResource(R.drawable.img_wrong);
            if(game.sharedPreference.getEffectSound()) {
                if (game.effectPlayer != null) {
                    game.effectPlayer.release();
                    game.effectPlayer = null;
                }
                game.effectPlayer = MediaPlayer.create(game, R.raw.ding);
                game.effectPlayer.start();
            }
        }

        Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(1000);
        fadeInAnimation.setFillAfter(true);
        game.resultImg.setAnimation(fadeInAnimation);
        game.resultImg.setVisibility(View.VISIBLE);

        // When the fade-in ends, the result listener hides the quiz and fades the image out again.
        fadeInAnimation.setAnimationListener(new AvoidGameResultAnimationListener(this, type, motion));

        game.isListening = false;
        // The game now counts as showing an answer rather than waiting for speech.
        game.isAnswering = true;
    }

    @Override
    public void onPartialResults(Bundle partialResults) {

        // Partial hypotheses are only logged and play no part in grading.
        ArrayList<String> matches = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        String[] result = new String[matches.size()];
        matches.toArray(result);
        String speechResult = result[0];

        Log.d(game.TAG, "speechResult2 : " + matches);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
