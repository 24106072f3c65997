/*
 * Shows a dimmed dialog listing nation names in which the user picks one, either by tapping a row
 * or by typing a full name into the search field, and reports the pick to the caller. Row taps
 * arrive from NationAdpater as messages on checkedHandler, and exact typed matches are resolved in
 * the TextWatcher. Both paths store the pick in selectNation and mark the row through
 * highlightListItem. Pressing OK with a pick saves it through SharedPreference, posts it to the
 * handler given to the constructor and closes the dialog; with no pick it shows a warning in the
 * language stored for the current level.
 */
package com.obtevex.sejong.sejonghakdang.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.obtevex.sejong.sejonghakdang.R;
import com.obtevex.sejong.sejonghakdang.common.SharedPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class NationDialog extends Dialog implements View.OnClickListener {

    private String TAG = "NationDialog";
    private Context mContext;

    private ListView listView;
    private Button okBtn;

    private SharedPreference sharedPreference;
    private ImageView searchBtn;
    private EditText searchEditText;

    /**
     * Language code read in onCreate from the preference that matches the current level; onClick
     * uses it to choose which warning text to show.
     */
    private String language;

    private NationAdpater adpater;

    /**
     * Filled once in onCreate. An index into this list is the same row position used by the
     * adapter, the search and checkedHandler; for example, position 5 is "Anguilla".
     */
    ArrayList<String> nations = new ArrayList<String>();
    /**
     * Caller's handler; it receives one Message whose obj is the chosen nation name when OK is
     * pressed with a pick.
     */
    private Handler mHandler;

    /**
     * An empty string means nothing is picked; onClick checks for exactly this value before
     * accepting, and checkedHandler resets to it when the picked row is unchecked.
     */
    private String selectNation = "";

    public NationDialog(Context context, Handler handler) {
        super(context);
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    public void onClick(View v) {

        // Clicks on other views are ignored; only the OK button is handled.
        if (v == okBtn) {

            // With no pick, a warning is shown in the stored language; "kr" and any code not
            // listed use the select_nation string resource.
            if (selectNation.equals("")) {
                if (language.equals("vn")) {
                    Toast.makeText(mContext, "Hãy chọn quốc gia!", Toast.LENGTH_SHORT).show();
                } else if (language.equals("ru")) {
                    Toast.makeText(mContext, "Выберите страну!", Toast.LENGTH_SHORT).show();
                } else if (language.equals("id")) {
                    Toast.makeText(mContext, "Silakan pilih negara Anda!", Toast.LENGTH_SHORT).show();
                } else if (language.equals("kr")) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.select_nation), Toast.LENGTH_SHORT).show();
                } else if (language.equals("ch")) {
                    Toast.makeText(mContext, "请选择国家！", Toast.LENGTH_SHORT).show();
                } else if (language.equals("sp")) {
                    Toast.makeText(mContext, "¡Seleccione el país!", Toast.LENGTH_SHORT).show();
                } else if (language.equals("en")) {
                    Toast.makeText(mContext, "Choose your country!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.select_nation), Toast.LENGTH_SHORT).show();
                }
            } else {

                // The pick is saved first and then sent as msg.obj, with what left at 0. The
                // dialog is dismissed only on this branch, so it stays open until a nation is
                // chosen.
                sharedPreference.setSelectNation(selectNation);

                Message msg = new Message();
                msg.obj = selectNation;
                mHandler.sendMessage(msg);
                dismiss();
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window's attributes and sets a dim of 0.8, darkening
        // the screen behind the dialog.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.nation_select_dialog);
        // Preferences must exist before the level checks below. A level of "1" or "2" picks both
        // the language source and the OK button drawable.
        sharedPreference = new SharedPreference(mContext);

        // Level "1" reads the first language setting and level "2" reads the second; for any other
        // level, nothing is assigned here.
        if(sharedPreference.getSelectLevel().equals("1")) {

            language = sharedPreference.getLanguage();
        } else if(sharedPreference.getSelectLevel().equals("2")) {

            language = sharedPreference.getLanguage2();
        }


        // The order of these calls fixes each nation's row index, which the adapter, the search
        // loop and checkedHandler all share.
        nations.add("Ascension Island");
        nations.add("Andorra");
        nations.add("United Arab Emirates");
        nations.add("Afghanistan");
        nations.add("Antigua & Barbuda");
        nations.add("Anguilla");
        nations.add("Albania");
        nations.add("Armenia");
        nations.add("Angola");
        nations.add("Antarctica");
        nations.add("Argentina");
        nations.add("American Samoa");
        nations.add("Austria");
        nations.add("Australia");
        nations.add("Aruba");
        nations.add("Åland Islands");
        nations.add("Azerbaijan");
        nations.add("Bosnia & Herzegovina");
        nations.add("Barbados");
        nations.add("Bangladesh");
        nations.add("Belgium");
        nations.add("Burkina Faso");
        nations.add("Bulgaria");
        nations.add("Bahrain");
        nations.add("Burundi");
        nations.add("Benin");
        nations.add("St Barthélemy");
        nations.add("Bermuda");
        nations.add("Brunei");
        nations.add("Bolivia");
        nations.add("Caribbean Netherlands");
        nations.add("Brazil");
        nations.add("Bahamas");
        nations.add("Bhutan");
        nations.add("Bouvet Island");
        nations.add("Botswana");
        nations.add("Belarus");
        nations.add("Belize");
        nations.add("Canada");
        nations.add("Cocos [Keeling] Islands");
        nations.add("Congo - Kinshasa");
        nations.add("Central African Republic");
        nations.add("Congo - Brazzaville");
        nations.add("Switzerland");
        nations.add("Côte d’Ivoire");
        nations.add("Cook Islands");
        nations.add("Chile");
        nations.add("Cameroon");
        nations.add("China mainland");

        nations.add("Colombia");
        nations.add("Clipperton Island");
        nations.add("Costa Rica");
        nations.add("Cuba");
        nations.add("Cape Verde");
        nations.add("Curaçao");
        nations.add("Christmas Island");
        nations.add("Cyprus");
        nations.add("Czechia");
        nations.add("Germany");
        nations.add("Diego Garcia");
        nations.add("Djibouti");
        nations.add("Denmark");
        nations.add("Dominica");
        nations.add("Dominican Republic");
        nations.add("Algeria");
        nations.add("Ceuta & Melilla");
        nations.add("Ecuador");
        nations.add("Estonia");
        nations.add("Egypt");
        nations.add("Western Sahara");
        nations.add("Eritrea");
        nations.add("Spain");
        nations.add("Ethiopia");
        nations.add("Finland");
        nations.add("Fiji");
        nations.add("Falkland Islands");
        nations.add("Micronesia");
        nations.add("Faroe Islands");
        nations.add("France");
        nations.add("Gabon");
        nations.add("United Kingdom");
        nations.add("Grenada");
        nations.add("Georgia");
        nations.add("French Guiana");
        nations.add("Guernsey");
        nations.add("Ghana");
        nations.add("Gibraltar");
        nations.add("Greenland");
        nations.add("Gambia");
        nations.add("Guinea");
        nations.add("Guadeloupe");
        nations.add("Equatorial Guinea");
        nations.add("Greece");
        nations.add("So. Georgia & So. Sandwich Isl.");
        nations.add("Guatemala");
        nations.add("Guam");
        nations.add("Guinea-Bissau");
        nations.add("Guyana");
        nations.add("Hong Kong");
        nations.add("Heard & McDonald Islands");
        nations.add("Honduras");
        nations.add("Croatia");
        nations.add("Haiti");
        nations.add("Hungary");
        nations.add("Canary Islands");
        nations.add("Indonesia");
        nations.add("Ireland");
        nations.add("Israel");
        nations.add("Isle of Man");
        nations.add("India");
        nations.add("British Indian Ocean Territory");
        nations.add("Iraq");
        nations.add("Iran");
        nations.add("Iceland");
        nations.add("Italy");
        nations.add("Jersey");
        nations.add("Jamaica");
        nations.add("Jordan");
        nations.add("Japan");
        nations.add("Kenya");
        nations.add("Kyrgyzstan");
        nations.add("Cambodia");
        nations.add("Kiribati");
        nations.add("Comoros");
        nations.add("St Kitts & Nevis");
        nations.add("North Korea");
        nations.add("South Korea");
        nations.add("Kuwait");
        nations.add("Cayman Islands");
        nations.add("Kazakhstan");
        nations.add("Laos");
        nations.add("Lebanon");
        nations.add("St Lucia");
        nations.add("Liechtenstein");
        nations.add("Sri Lanka");
        nations.add("Liberia");
        nations.add("Lesotho");
        nations.add("Lithuania");
        nations.add("Luxembourg");
        nations.add("Latvia");
        nations.add("Libya");
        nations.add("Morocco");
        nations.add("Monaco");
        nations.add("Moldova");
        nations.add("Montenegro");
        nations.add("St Martin");
        nations.add("Madagascar");
        nations.add("Marshall Islands");
        nations.add("Macedonia");
        nations.add("Mali");
        nations.add("Myanmar [Burma]");
        nations.add("Mongolia");
        nations.add("Macau");
        nations.add("Northern Mariana Islands");
        nations.add("Martinique");
        nations.add("Mauritania");
        nations.add("Montserrat");
        nations.add("Malta");
        nations.add("Mauritius");
        nations.add("Maldives");
        nations.add("Malawi");
        nations.add("Mexico");
        nations.add("Malaysia");
        nations.add("Mozambique");
        nations.add("Namibia");
        nations.add("New Caledonia");
        nations.add("Niger");
        nations.add("Norfolk Island");
        nations.add("Nigeria");
        nations.add("Nicaragua");
        nations.add("Netherlands");
        nations.add("Norway");
        nations.add("Nepal");
        nations.add("Nauru");
        nations.add("Niue");
        nations.add("New Zealand");
        nations.add("Oman");
        nations.add("Panama");
        nations.add("Peru");
        nations.add("French Polynesia");
        nations.add("Papua New Guinea");
        nations.add("Philippines");
        nations.add("Pakistan");
        nations.add("Poland");
        nations.add("St Pierre & Miquelon");
        nations.add("Pitcairn Islands");
        nations.add("Puerto Rico");
        nations.add("Palestinian Territories");
        nations.add("Portugal");
        nations.add("Palau");
        nations.add("Paraguay");
        nations.add("Qatar");
        nations.add("Réunion");
        nations.add("Romania");
        nations.add("Serbia");
        nations.add("Russia");
        nations.add("Rwanda");
        nations.add("Saudi Arabia");
        nations.add("Solomon Islands");
        nations.add("Seychelles");
        nations.add("Sudan");
        nations.add("Sweden");
        nations.add("Singapore");
        nations.add("St Helena");
        nations.add("Slovenia");
        nations.add("Svalbard & Jan Mayen");
        nations.add("Slovakia");
        nations.add("Sierra Leone");
        nations.add("San Marino");
        nations.add("Senegal");
        nations.add("Somalia");
        nations.add("Suriname");
        nations.add("South Sudan");
        nations.add("São Tomé & Príncipe");
        nations.add("El Salvador");
        nations.add("Sint Maarten");
        nations.add("Syria");
        nations.add("Swaziland");
        nations.add("Tristan da Cunha");
        nations.add("Turks & Caicos Islands");
        nations.add("Chad");
        nations.add("French Southern Territories");
        nations.add("Togo");
        nations.add("Thailand");
        nations.add("Tajikistan");
        nations.add("Tokelau");
        nations.add("Timor-Leste");
        nations.add("Turkmenistan");
        nations.add("Tunisia");
        nations.add("Tonga");
        nations.add("Turkey");
        nations.add("Trinidad & Tobago");
        nations.add("Tuvalu");
        nations.add("Taiwan");
        nations.add("Tanzania");
        nations.add("Ukraine");
        nations.add("Uganda");
        nations.add("US Outlying Islands");
        nations.add("United States");
        nations.add("Uruguay");
        nations.add("Uzbekistan");
        nations.add("Vatican City");
        nations.add("St Vincent & Grenadines");
        nations.add("Venezuela");
        nations.add("British Virgin Islands");
        nations.add("US Virgin Islands");
        nations.add("Vietnam");
        nations.add("Vanuatu");
        nations.add("Wallis & Futuna");
        nations.add("Samoa");
        nations.add("Kosovo");
        nations.add("Yemen");
        nations.add("Mayotte");
        nations.add("South Africa");
        nations.add("Zambia");
        nations.add("Zimbabwe");

        // These views come from nation_select_dialog, so they can be looked up only after
        // setContentView above.
        listView = (ListView) findViewById(R.id.nation_select_listview);

        okBtn = (Button) findViewById(R.id.nation_select_ok_btn);
        okBtn.setOnClickListener(this);

        if(sharedPreference.getSelectLevel().equals("1")) {

            okBtn.setBackground(mContext.getResources().getDrawable(R.drawable.custom_button2));
        } else if(sharedPreference.getSelectLevel().equals("2")) {

            okBtn.setBackground(mContext.getResources().getDrawable(R.drawable.custom_button10));
        }

        searchBtn = (ImageView) findViewById(R.id.nation_select_dialog_search_btn);
        searchEditText = (EditText) findViewById(R.id.nation_select_dialog_search_edittext);

        // Only afterTextChanged does work; the other two callbacks are required by the interface
        // and left empty.
        TextWatcher mWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search runs after every edit and ignores case. An empty field is skipped, so
                // clearing the text shows no message.
                String temp = searchEditText.getText().toString();
                if (temp.length() > 0) {
                    boolean found = false;
                    for (int i = 0; i < nations.size(); i++) {
                        String dicString = nations.get(i);
                        dicString = dicString.toLowerCase();
                        // A prefix match only suppresses the no-result toast and selects nothing.
                        // For example, "jap" matches the start of "Japan", so no toast appears but
                        // no row is picked.
                        if (dicString.startsWith(temp.toLowerCase())) {
                            found = true;
                        }
                        // An exact match ignoring case, such as "japan", picks that row, scrolls
                        // to it and highlights it; the loop stops at that first exact match.
                        if (dicString.equals(temp.toLowerCase())) {
                            adpater.notifyDataSetChanged();
                            listView.setSelection(i);
                            selectNation = nations.get(i);
                            highlightListItem(i, true);
                            break;
                        }
                    }
                    // Shown only when no name starts with the typed text.
                    if (!found) {
                        Toast.makeText(mContext, "검색 결과가 없습니다.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        searchEditText.addTextChangedListener(mWatcher);

        // The adapter gets the same list and checkedHandler, which it uses to report row checks.
        // The list view must hold this adapter before highlightListItem can read it back.
        adpater = new NationAdpater(mContext, nations, checkedHandler);
        listView.setAdapter(adpater);

    }

    private Handler checkedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The adapter sends a map from row position to checked state.
            HashMap<Integer, Boolean> selectedHashMap = (HashMap<Integer, Boolean>) msg.obj;
            boolean isValue = false;
            Set<Integer> selectHash = selectedHashMap.keySet();
            int selectedPosition = 0;
            // The loop leaves selectedPosition at the last key the map's iteration yields, so with
            // a one-entry map it is that entry's key.
            for (int key : selectHash) {
                selectedPosition = key;
            }
            isValue = selectedHashMap.get(selectedPosition);

            // Example: {5=true} picks "Anguilla". A later {5=false} clears selectNation only
            // because it still equals that row's name; unchecking any other row leaves the current
            // pick alone.
            if (isValue) {

                selectNation = nations.get(selectedPosition);
                Log.d(TAG, "selecNation : " + selectNation);
            } else if (nations.get(selectedPosition).equals(selectNation)) {
                selectNation = "";
            }

            highlightListItem(selectedPosition, isValue);
        }
    };

    /**
     * Both the tap path and the search path end here. The row state is passed to the adapter, and
     * the same adapter is set on the list again so every visible row is rebuilt with the new
     * state. The row is then scrolled to the top with zero offset.
     */
    private void highlightListItem(int position, boolean checked) {
        NationAdpater adapter = (NationAdpater) listView.getAdapter();

        adapter.setSelectedItem(position, checked);

        listView.setAdapter(adapter);
        listView.setSelectionFromTop(position, 0);
    }
}
