/*
 * Lets a signed-in user choose a nickname, a country and an optional profile photo before reaching
 * the main cover screen. onCreate reads shared preferences to pick a language code for the
 * selected level, loads fonts, then init() finds the widgets, localizes their texts and picks
 * button and icon drawables for level "1" or "2". The country arrives from NationDialog through
 * selectNationHandler. A photo arrives from a gallery or camera activity in onActivityResult, is
 * written to external app storage and handed to FileUploadThread. The start button stores the
 * nickname and country and, when online, sends the user record through UserInfoAsyncTask, whose
 * "success" reply on userInfoHandler opens MainCoverPage; the page sound is created in onResume
 * and released in onPause and before leaving.
 */
package com.obtevex.sejong.sejonghakdang.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;
import com.obtevex.sejong.sejonghakdang.common.Utils;
import com.obtevex.sejong.sejonghakdang.common.Singleton;
import com.obtevex.sejong.sejonghakdang.common.TopBar;
import com.obtevex.sejong.sejonghakdang.main.MainCoverPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// 닉네임, 국가, 프로필 사진을 설정하는 페이지이다.
public class SetNickNamePage extends Activity implements View.OnClickListener, View.OnTouchListener {
    /**
     * startBtn saves the choices and registers the user on the server, while okBtn only saves them
     * locally and moves on; prevBtn returns to LoginPage.
     */
    private Button startBtn, prevBtn, okBtn; // 시작 버튼, 이전 버튼, 확인 버튼

    private TextView setNicknameText;
    private ImageView nickname;
    private EditText nickNameText; // 닉네임 입력 창

    private ImageView nation; // 국가 아이콘
    private EditText nationText; // 국가 입력 창

    /**
     * language holds one of the codes kr, ch, en, sp, vn, ru or id that init() and onClick compare
     * against; onCreate must assign it before init() runs, because those branches call
     * language.equals on it.
     */
    private String language, TAG = "SetNickNamePage";
    /**
     * The four typefaces are created from assets in onCreate before init() is called, since init()
     * applies them to the buttons and input fields.
     */
    private Typeface NanumSquareEB;
    private Typeface NanumSquareB;
    private Typeface SpoqaHanSans_Regular;
    private Typeface NotoSansSC_Light;

    // 쉐어드 객체
    private SharedPreference sharedPreference;

    private RelativeLayout cameraLayout; // 프로필 이미지 띄우는 레이아웃
    private ImageView profileImg; // 프로필 이미지

    /**
     * PICK_FROM_CAMERA and PICK_FROM_GALLERY are passed to startActivityForResult and matched
     * again in onActivityResult, so their values must stay distinct for the two result paths to
     * stay apart.
     */
    private static final int PICK_FROM_CAMERA = 2; // 카메라로 프로필 사진을 가져오는 요청 코드

    private int PICK_FROM_GALLERY = 1; // 사진첩에서 프로필 사진을 가져오는 요청 코드

    // 페이지 전환 효과음 변수(2개)
    private SoundPool pageSound;
    /**
     * soundId is returned by load() in onResume and is played only once the load-complete callback
     * fires.
     */
    private int soundId;
    private Singleton singleton;

    /**
     * Finds each widget, registers this activity as click listener for startBtn, prevBtn, okBtn
     * and cameraLayout and as touch listener for the country field, then localizes texts. A
     * language code matching none of the branches leaves the layout's own text and hints in place,
     * and a level other than "1" or "2" keeps the layout's default backgrounds.
     */
    private void init() {
        // 시작 버튼 설정
        startBtn = (Button)findViewById(R.id.setnickname_start_btn);
        startBtn.setOnClickListener(this);

        // 이전 버튼 설정
        prevBtn = (Button)findViewById(R.id.setnickname_prev_btn);
        prevBtn.setOnClickListener(this);
        prevBtn.setTypeface(NanumSquareB);

        setNicknameText = (TextView)findViewById(R.id.setnickname_text);
        setNicknameText.setTypeface(NanumSquareEB);

        // 다국어 설정
        if(language.equals("kr")) {
            setNicknameText.setText("프로필 설정하기");
        } else if(language.equals("ch")) {
            setNicknameText.setText("设定头像");
        } else if(language.equals("en")) {
            setNicknameText.setText("Configure your personal profile");
        } else if(language.equals("sp")) {
            setNicknameText.setText("Configurar el perfil");
        } else if(language.equals("vn")) {
            setNicknameText.setText("Cài đặt tiểu sử");
        } else if(language.equals("ru")) {
            setNicknameText.setText("Настройка профиля");
        } else if(language.equals("id")) {
            setNicknameText.setText("Mengatur Profil");
        }

        // 닉네임 입력창 설정
        nickNameText = (EditText)findViewById(R.id.setnickname_edittext);
        nickNameText.setTypeface(SpoqaHanSans_Regular);

        // 다국어 설정
        if(language.equals("kr")) {
            nickNameText.setHint("닉네임을 입력해주세요!");
        } else if(language.equals("ch")) {
            // For Chinese the typeface set just above is replaced by NotoSansSC_Light, so this
            // assignment must come after the general one to win.
            nickNameText.setTypeface(NotoSansSC_Light);
            nickNameText.setHint("请输入您的网名");
        } else if(language.equals("sp")) {
            nickNameText.setHint("¡Ingresar el apodo!");
        } else if(language.equals("en")) {
            nickNameText.setHint("Enter your nickname!");
        } else if(language.equals("vn")) {
            nickNameText.setHint("Hãy nhập tên nick!");
        } else if(language.equals("ru")) {
            nickNameText.setHint("Введите Ваш никнэйм!");
        } else if(language.equals("id")) {
            nickNameText.setHint("Masukkan Nickname!");
        }

        // 확인 버튼 설정
        okBtn = (Button)findViewById(R.id.setnickname_ok_btn);
        okBtn.setOnClickListener(this);
        okBtn.setTypeface(NanumSquareB);

        // 닉네임 입력 아이콘 설정
        nickname = (ImageView)findViewById(R.id.setnickname_textview);

        nation = (ImageView)findViewById(R.id.setnickname_nation_text);

        // 국가 입력창 설정
        nationText = (EditText)findViewById(R.id.setnickname_nation_edittext);
        nationText.setTypeface(SpoqaHanSans_Regular);
        // A touch listener is used instead of a click listener so that onTouch can open the
        // country dialog on ACTION_UP, while the field still gets the touch normally.
        nationText.setOnTouchListener(this);

        // 다국어 설정
        if(language.equals("kr")) {
            nationText.setHint("국가를 선택해주세요!");
        } else if(language.equals("en")){
            nationText.setHint("Choose your country!");
        } else if(language.equals("ch")) {
            nationText.setHint("请选择国家！");
        } else if(language.equals("sp")) {
            nationText.setHint("¡Seleccione el país!");
        } else if(language.equals("vn")) {
            nationText.setHint("Hãy chọn quốc gia!");
        } else if(language.equals("ru")) {
            nationText.setHint("Выберите страну!");
        } else if(language.equals("id")) {
            nationText.setHint("Silakan pilih negara Anda!");
        }

        cameraLayout = (RelativeLayout) findViewById(R.id.setnickname_camera_layout);
        cameraLayout.setOnClickListener(this);
        profileImg = (ImageView) findViewById(R.id.setnickname_profile_img);

        // 선택한 단계에 맞게 버튼 색 변경
        if(sharedPreference.getSelectLevel().equals("1")) {
            // Level "1" uses custom_button2, user and earth; level "2" uses custom_button10, user2
            // and earth2, so the buttons and icons match the colour scheme of the selected level.
            startBtn.setBackground(getResources().getDrawable(R.drawable.custom_button2));
            prevBtn.setBackground(getResources().getDrawable(R.drawable.custom_button2));

            nickname.setBackground(getResources().getDrawable(R.drawable.user));
            nation.setBackground(getResources().getDrawable(R.drawable.earth));
        } else if(sharedPreference.getSelectLevel().equals("2")) {
            startBtn.setBackground(getResources().getDrawable(R.drawable.custom_button10));
            prevBtn.setBackground(getResources().getDrawable(R.drawable.custom_button10));

            nickname.setBackground(getResources().getDrawable(R.drawable.user2));
            nation.setBackground(getResources().getDrawable(R.drawable.earth2));
        }

    } // end of init()

    // 국가 선택 다이얼로그로부터 선택한 국가 받기
    private Handler selectNationHandler = new Handler(){
        // Receives the chosen country as a String in msg.obj from NationDialog. The Handler is
        // created while the activity object is built on the main thread, so this runs on the UI
        // thread and may touch views directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String selectNation = (String)msg.obj;
            // Setting the text fires nationText's TextWatcher, which does nothing, so the
            // right-hand "selected" icon is set here instead, with the variant chosen by the
            // level.
            nationText.setText(selectNation);

            if(sharedPreference.getSelectLevel().equals("1")) {
                nationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_country_s, 0);
            } else if(sharedPreference.getSelectLevel().equals("2")) {
                nationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_country_s2, 0);
            }
        }
    };

    private Handler userInfoHandler = new Handler(){
        // Receives the server reply string from UserInfoAsyncTask. Only the exact value "success"
        // opens MainCoverPage and finishes this page; any other value leaves the user on this page
        // with no message shown.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String)msg.obj;

            if(pageSound!=null) {
                // Setting the field to null marks the sound as stopped, so the other exit paths
                // skip releasing it again.
                pageSound.release();
                pageSound = null;
            }

            if(result.equals("success")) { // 회원정보 저장 성공시..
                Intent startIntent = new Intent(SetNickNamePage.this, MainCoverPage.class);
                startActivity(startIntent);
                finish();
            }

        }
    };

    private Handler fileUploadHandler = new Handler() {
        // Only logs the upload outcome from FileUploadThread; the page neither waits for the
        // upload nor changes anything on screen when it ends.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String)msg.obj;
            Log.d(TAG, "FileUploadHandler ; " + result); // success 나오는지 확인
        }
    };


    /**
     * Returns true when there is an active network that is connected or still connecting, so a
     * request may start before the link is fully up. No active network gives false, and any
     * exception thrown while querying ConnectivityManager also gives false.
     */
    public boolean isOnline() {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * For both request codes the bitmap is read from the "data" extra that the picker returns when
     * "return-data" was requested. It is shown in the same circular style, and when either branch
     * produced a bitmap it is saved locally and uploaded through saveProfileImg.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = null;

        // Camera버튼 눌럿을 때
        if (requestCode == PICK_FROM_CAMERA) {
            // The camera branch checks data and its extras for null explicitly before reading the
            // bitmap.
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    photo = extras.getParcelable("data"); // CROP 된 BITMAP

                    profileImg.setVisibility(View.VISIBLE); // 프로필 이미지 보이기
                    // The oval ShapeDrawable supplies the outline that setClipToOutline uses, so
                    // the background must be set for the bitmap to be clipped into a circle.
                    profileImg.setBackground(new ShapeDrawable(new OvalShape())); // 원형 배경
                    profileImg.setClipToOutline(true); // 원형 이미지
                    profileImg.setImageBitmap(photo);

                }
            }
        }

        // Gallery 버튼 눌럿을 때
        if (requestCode == PICK_FROM_GALLERY) {
            try{
                Bundle extras = data.getExtras();
                if (extras != null) {
                    photo = extras.getParcelable("data");
                    profileImg.setVisibility(View.VISIBLE); // 프로필 이미지 보이기
                    profileImg.setBackground(new ShapeDrawable(new OvalShape())); // 원형 배경
                    profileImg.setClipToOutline(true); // 원형 이미지
                    profileImg.setImageBitmap(photo);
                }

            } catch(NullPointerException e) { } // 선택을 취소해 data가 없을 때
        }

        Log.d(TAG, "photo : " + photo);
        // 로컬에 프로필 사진 저장하기
        if(photo != null) {
            saveProfileImg(photo);
        }
    }

    /**
     * Back always leads to LoginPage as a fresh activity rather than to whatever sits below in the
     * stack; the sound is released and the field nulled before leaving.
     */
    @Override
    public void onBackPressed() {
        if(pageSound!=null) {
            pageSound.release();
            pageSound = null;
        }
        Intent intent = new Intent(SetNickNamePage.this, LoginPage.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        String nickName = "", nation = ""; // nickName = 닉네임, nation = 국가

        if(v == startBtn) { // 시작 버튼을 눌렀을 때
            nickName = nickNameText.getText().toString();
            nation = nationText.getText().toString();

            // The nickname is checked before the country, so when both are empty only the nickname
            // warning appears; for example, nickname "" with country "Korea" shows the nickname
            // toast and nothing is saved.
            if (nickName.length() > 0) {
                if (nation.length() > 0) {
                    // 닉네임과 국가 setSharedPreference에 전해주기.
                    sharedPreference.setNickname(nickName);
                    sharedPreference.setSelectNation(nation);

                    if(isOnline()) {
                        String user_id = sharedPreference.getUser_id();
                        String userEmail = sharedPreference.getUserEmail();
                        String userPassword = sharedPreference.getUserPassword();
                        // The timestamp is whole seconds since the epoch; integer division drops
                        // the milliseconds, so 12345 ms becomes "12".
                        Long tsLong = System.currentTimeMillis() / 1000;
                        String ts = tsLong.toString();
                        String user_level = sharedPreference.getUserLevel(); // 1:학생, 2:선생님, 3:학부모님
                        String join_route = sharedPreference.getLoginAccount(); // 가입경로
                        // This local language shadows the field inside the online block and is
                        // always read from getLanguage(), whatever the level; getLanguage2() is
                        // sent separately as language2.
                        String language = sharedPreference.getLanguage(); // 언어
                        String user_level2 = sharedPreference.getUserLevel2(); // 조건2
                        String language2 = sharedPreference.getLanguage2(); // 언어2

                        UserInfoAsyncTask userInfoAsyncTask = new UserInfoAsyncTask(this, userInfoHandler);
                        // The thirteen values are positional and must keep the order
                        // UserInfoAsyncTask reads them in; the tenth and thirteenth are the fixed
                        // string "0".
                        userInfoAsyncTask.execute(user_id, userEmail, userPassword, nickName, ts, user_level, join_route, nation, language, "0", user_level2, language2, "0");

                    }else {
                        // This branch sits outside the block that declares the local language, so
                        // it uses the level-based field to pick the offline message.
                        Toast.makeText(this, Utils.getOfflineMessage(language), Toast.LENGTH_SHORT).show();
                    }

                } else { // 국가를 입력을 안했을 경우
                    // warningNation stays null for an unmatched language code, and then no toast
                    // is shown at all.
                    String warningNation = null;
                    if(language.equals("kr")) {
                        warningNation = getResources().getString(R.string.select_nation);
                    } else if(language.equals("ch")) {
                        warningNation = "请选择国家！";
                    } else if(language.equals("sp")) {
                        warningNation = "¡Seleccione el país!";
                    } else if(language.equals("en")) {
                        warningNation = "Choose your country!";
                    } else if(language.equals("vn")) {
                        warningNation = "Hãy chọn quốc gia!";
                    } else if(language.equals("ru")) {
                        warningNation = "Выберите страну!";
                    } else if(language.equals("id")) {
                        warningNation = "Silakan pilih negara Anda!";
                    }
                    if(warningNation != null) {
                        Toast.makeText(this, warningNation, Toast.LENGTH_SHORT).show();
                    }
                }
            } else { // 닉네임을 입력을 안했을 경우
                String enterNickname = null;
                if(language.equals("kr")) {
                    enterNickname = getResources().getString(R.string.enter_nickname);
                } else if(language.equals("ch")) {
                    enterNickname = "请输入您的网名";
                } else if(language.equals("sp")) {
                    enterNickname = "¡Ingresar el apodo!";
                } else if(language.equals("en")) {
                    enterNickname = "Enter your nickname!";
                } else if(language.equals("vn")) {
                    enterNickname = "Hãy nhập tên nick!";
                } else if(language.equals("ru")) {
                    enterNickname = "Введите Ваш никнэйм!";
                } else if(language.equals("id")) {
                    enterNickname = "Masukkan Nickname!";
                }
                if(enterNickname != null) {
                    Toast.makeText(this, enterNickname, Toast.LENGTH_SHORT).show();
                }
            }

        } else if(v == prevBtn) { // 이전 버튼을 눌렀을 때
            // onPause releases the page sound as this activity leaves the screen.
            Intent startIntent = new Intent(SetNickNamePage.this, LoginPage.class);
            startActivity(startIntent);
            finish();

        } else if(v == okBtn) { // 확인버튼을 눌렀을 때
            // Same two checks as the start button, but on success the nickname and country are
            // only written to preferences and MainCoverPage opens without any server request.
            nickName = nickNameText.getText().toString();
            nation = nationText.getText().toString();

            if (nickName.length() <= 0) { // 닉네임을 입력을 안했을 경우
                String enterNickname = null;
                if(language.equals("kr")) {
                    enterNickname = getResources().getString(R.string.enter_nickname);
                } else if(language.equals("ch")) {
                    enterNickname = "请输入您的网名";
                } else if(language.equals("sp")) {
                    enterNickname = "¡Ingresar el apodo!";
                } else if(language.equals("en")) {
                    enterNickname = "Enter your nickname!";
                } else if(language.equals("vn")) {
                    enterNickname = "Hãy nhập tên nick!";
                } else if(language.equals("ru")) {
                    enterNickname = "Введите Ваш никнэйм!";
                } else if(language.equals("id")) {
                    enterNickname = "Masukkan Nickname!";
                }
                if(enterNickname != null) {
                    Toast.makeText(this, enterNickname, Toast.LENGTH_SHORT).show();
                }

            } else if (nation.length() > 0) {
                // 닉네임과 국가 setSharedPreference에 전해주기.
                sharedPreference.setNickname(nickName);
                sharedPreference.setSelectNation(nation);

                Intent startIntent = new Intent(this, MainCoverPage.class);
                startActivity(startIntent);
                finish();

            } else { // 국가를 입력을 안했을 경우
                String selectNation = null;
                if(language.equals("kr")) {
                    selectNation = getResources().getString(R.string.select_nation);
                } else if(language.equals("ch")) {
                    selectNation = "请选择国家！";
                } else if(language.equals("sp")) {
                    selectNation = "¡Seleccione el país!";
                } else if(language.equals("en")) {
                    selectNation = "Choose your country!";
                } else if(language.equals("vn")) {
                    selectNation = "Hãy chọn quốc gia!";
                } else if(language.equals("ru")) {
                    selectNation = "Выберите страну!";
                } else if(language.equals("id")) {
                    selectNation = "Silakan pilih negara Anda!\n";
                }
                if(selectNation != null) {
                    Toast.makeText(this, selectNation, Toast.LENGTH_SHORT).show();
                }
            }
        } else if(v == cameraLayout) { // 프로필 이미지 버튼(카메라)을 눌렀을 때
            // The labels start as empty strings, so an unmatched language code still shows a
            // three-item dialog with blank labels and no title.
            String galleryItem = "", cameraItem = "", resetItem = "";
            if (language.equals("kr")) {
                galleryItem = "사진첩에서 고르기";
                cameraItem = "카메라에서 직접 촬영";
                resetItem = "사진 삭제";
            } else if (language.equals("en")) {
                galleryItem = "Select from a photo album";
                cameraItem = "Take a photo using the camera";
                resetItem = "Delete a photo";
            } else if (language.equals("ch")) {
                galleryItem = "从相册中选择照片";
                cameraItem = "打开相机拍照";
                resetItem = "删除照片";
            } else if (language.equals("sp")) {
                galleryItem = "Seleccionar en el álbum";
                cameraItem = "Tomar fotos ahora";
                resetItem = "Eliminar la foto";
            } else if (language.equals("vn")) {
                galleryItem = "Chọn ở trong album";
                cameraItem = "Chụp bằng máy ảnh";
                resetItem = "Xóa hình";
            } else if (language.equals("ru")) {
                galleryItem = "Выбрать из галереи";
                cameraItem = "Сфотографировать";
                resetItem = "Удалить фотографию";
            } else if (language.equals("id")) {
                galleryItem = "Pilih dari galeri";
                cameraItem = "촬영  Foto dengan kamera";
                resetItem = "Hapus Foto";
            }

            // 프로필 이미지를 [사진첩에서 고르기], [카메라에서 직접 촬영], [사진 삭제] 중 하나를 선택하는 다이얼로그 호출
            final CharSequence[] items = {galleryItem, cameraItem, resetItem};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            if (language.equals("kr")) {
                builder.setTitle("프로필 설정\n프로필에 설정할 사진을 골라 주세요");
            } else if (language.equals("en")) {
                builder.setTitle("Profile settings \nSelect a photo for your profile picture");
            } else if (language.equals("ch")) {
                builder.setTitle("设定头像\n请选择您要设定的头像。");
            } else if (language.equals("sp")) {
                builder.setTitle("Configurar el perfil\nSeleccione la foto para su perfil.");
            } else if (language.equals("vn")) {
                builder.setTitle("Cài đặt tiểu sử\nHãy chọn hình để làm hình đại diện.");
            } else if (language.equals("ru")) {
                builder.setTitle("Настройка профиля\n. Выберите фотографию на профиль");
            } else if (language.equals("id")) {
                builder.setTitle("Pengaturan Profil\nSilakan pilih foto yang ingin dijadikan profil.");
            }


            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // gallery
                    if (item == 0) {
                        Intent intent = new Intent(); // Gallery Intent하는 것
                        // Below API 19 a chooser wraps ACTION_GET_CONTENT for JPEG images; from
                        // API 19 up, ACTION_PICK on the external image store is started directly.
                        // Both use request code PICK_FROM_GALLERY.
                        if(Build.VERSION.SDK_INT < 19) {
                            intent.setType("image/jpeg");
                            intent.setAction(Intent.ACTION_GET_CONTENT);

                            // Crop할 수 있다. (아래 3줄)
                            intent.putExtra("crop", "true");
                            intent.putExtra("aspectX", 0);
                            intent.putExtra("aspectY", 0);

                            intent.putExtra("outputX", 200);
                            intent.putExtra("outputY", 200);

                            try {

                                intent.putExtra("return-data", true);
                                startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_GALLERY);

                            } catch (ActivityNotFoundException e) {
                                // Do nothing for now
                            }
                        } else{
                            Intent intentTemp = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intentTemp.putExtra("crop", "true");
                            intentTemp.putExtra("aspectX", 0);
                            intentTemp.putExtra("aspectY", 0);

                            intentTemp.putExtra("outputX", 200);
                            intentTemp.putExtra("outputY", 200);

                            try {
                                intentTemp.putExtra("return-data", true);
                                startActivityForResult(intentTemp, PICK_FROM_GALLERY);

                            } catch (ActivityNotFoundException e) {
                                // Do nothing for now
                            }

                        }

                        // camera
                    } else if (item == 1){
                        // The camera intent carries the same crop, size and "return-data" extras
                        // as the gallery one, and its result is matched under PICK_FROM_CAMERA.
                        Intent cameraTemp = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraTemp.putExtra(MediaStore.EXTRA_OUTPUT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());

                        // Crop할 수 있다. (아래 3줄)
                        cameraTemp.putExtra("crop", "true");
                        cameraTemp.putExtra("aspectX", 0);
                        cameraTemp.putExtra("aspectY", 0);

                        cameraTemp.putExtra("outputX", 200);
                        cameraTemp.putExtra("outputY", 200);

                        try {

                            cameraTemp.putExtra("return-data", true);
                            // If no app can handle the chooser the ActivityNotFoundException is
                            // swallowed and the dialog simply closes with nothing started.
                            startActivityForResult(Intent.createChooser(cameraTemp, "Complete action using"), PICK_FROM_CAMERA);

                        } catch (ActivityNotFoundException e) {
                            // Do nothing for now
                        }

                        // 프사 지우기
                    } else if (item == 2) {
                        // Resetting stores an empty path and restores the placeholder drawable;
                        // the file already written under the profile folder is left in place and
                        // no server call is made.
                        sharedPreference.setProfileImg_url("");
                        profileImg.setImageBitmap(null);
                        profileImg.setBackgroundResource(R.drawable.img_profile);
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    } // end of onClick(View v)


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: sharedPreference must exist before language is read, and language and the
        // fonts must be set before init(), which uses them and fills nickNameText and nationText
        // for the listeners added below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_nickname_page);

        // 상태바 아이콘을 어두운 색으로 표시
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // 쉐어드 객체
        sharedPreference = new SharedPreference(this);

        singleton = (Singleton) getApplicationContext();

        // 단계에 따른 언어설정
        if (sharedPreference.getSelectLevel().equals("1")) {
            language = sharedPreference.getLanguage();
        } else {
            if (sharedPreference.getSelectLevel().equals("2")) {
                language = sharedPreference.getLanguage2();
            }
        }

        NanumSquareEB = Typeface.createFromAsset(getAssets(), "font/nanumSquareEB.ttf");
        NanumSquareB = Typeface.createFromAsset(getAssets(), "font/NanumSquareB.ttf");
        SpoqaHanSans_Regular = Typeface.createFromAsset(getAssets(), "font/SpoqaHanSans_Regular.ttf");
        NotoSansSC_Light = Typeface.createFromAsset(getAssets(), "font/NotoSansSC-Light.otf");

        init(); // 위젯 초기 설정


        // TopBar 설정하기
        TopBar topBar = new TopBar(this);
        topBar.init("");
        topBar.getRightBtn().setVisibility(View.GONE);
        topBar.getLeftBtn().setBackgroundResource(R.drawable.back_btn);
        topBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(pageSound!=null) {
                    pageSound.release();
                    pageSound = null;
                }
                Intent startIntent = new Intent(SetNickNamePage.this, LoginPage.class);
                startActivity(startIntent);
                finish();
            }
        });


        nickNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check icon appears after any edit, including one that empties the field,
                // because s is never inspected.
                if(sharedPreference.getSelectLevel().equals("1")) {
                    nickNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_check_ok_s, 0);
                } else if(sharedPreference.getSelectLevel().equals("2")) {
                    nickNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_check_ok_s2, 0);
                }

            }
        });

        nationText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 국가 선택 아이콘은 selectNationHandler에서 처리함.
            }
        });

    } // end of onCreate



    @Override
    protected void onResume() {
        super.onResume();
        // 페이지 슬라이드 효과음
        pageSound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundId = pageSound.load(this, R.raw.slip, 1);
        pageSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                // Arguments are left and right volume 0.99, priority 1, loop 0 so it plays once,
                // and playback rate 0.99.
                soundPool.play(soundId, 0.99f, 0.99f, 1, 0, 0.99f);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(pageSound!=null) {
            pageSound.release();
            pageSound = null;
        }
    }


    // '국가' 입력 창 터치 이벤트 처리하기
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v == nationText) {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                nationText.setInputType(InputType.TYPE_CLASS_TEXT);
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(nationText, InputMethodManager.SHOW_IMPLICIT);

                // 커스텀 다이얼로그 띄우기(국가 입력)
                final Dialog dialog = new NationDialog(this, selectNationHandler);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 제거
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 다이얼로그 배경 제거
                dialog.show();
            }
        }
        return false;
    }

    // 선택한 프로필 이미지 외부저장소 앱 폴더에 저장하고 서버에 업로드하기
    public void saveProfileImg(Bitmap photo) {
        OutputStream out = null;

        File ex_storage = getExternalFilesDir(null);
        String ex_storage_path = ex_storage.getPath();
        String date = sharedPreference.getUser_id();
        String fileName = date + ".jpg";
        String full_file_path = ex_storage_path+ "/profile/";

        try {
            File file_path = new File(full_file_path);
            // mkdirs creates the profile folder the first time a photo is saved.
            if(!(file_path.isDirectory())) {
                file_path.mkdirs();
            }
            out = new FileOutputStream(full_file_path + fileName);
            Log.d(TAG, "ex_storage : " + out);

            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // The stream is closed before the upload starts so the file on disk is complete when
            // FileUploadThread reads it.
            out.close();

            // 로컬 profile이미지 경로 저장하기
            sharedPreference.setProfileImg_url(ex_storage_path + "/profile/" + date + ".jpg");


            // 서버 프로필 이미지 업로드 하기.
            String filePath = ex_storage_path + "/profile/" + date + ".jpg";
            String fileNamePath = date + ".jpg";

            // 업로드 작업 실행하기
            FileUploadThread fileUploadThread = new FileUploadThread(this, fileUploadHandler);
            fileUploadThread.execute(filePath, fileNamePath);

        } catch (IOException e) { }
    }
}
