/*
 * Edits the user's own birth data, on a screen that doesn't extend BaseActivity. onCreate fills
 * the fields from PrefUtil.getChartInfo and keeps that chart in stored. onClick, run by the save
 * button, checks the name, then the coordinates, then the date and time. It writes a new ChartInfo
 * only when all of them pass, keeping stored's icon and colour, and then ends the screen with
 * RESULT_OK.
 */
package com.cytedex.maestro.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.cytedex.maestro.R;
import com.cytedex.maestro.bean.ChartInfo;
import com.cytedex.maestro.util.PrefUtil;
import com.cytedex.maestro.util.ToastUtil;

import java.text.ParseException;

/**
 * The user's birth information: it opens with the stored values and saves them through PrefUtil.
 * Input that doesn't parse shows a toast and stores nothing.
 */
public class UserActivity extends Activity implements View.OnClickListener {
    EditText nameEdit, dateEdit, timeEdit, placeEdit, latitudeEdit, longitudeEdit;
    RadioGroup timeTypeGroup;
    private ChartInfo stored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        nameEdit = findViewById(R.id.user_name);
        dateEdit = findViewById(R.id.user_birth_date);
        timeEdit = findViewById(R.id.user_birth_time);
        timeTypeGroup = findViewById(R.id.user_time_type);
        placeEdit = findViewById(R.id.user_place);
        latitudeEdit = findViewById(R.id.user_latitude);
        longitudeEdit = findViewById(R.id.user_longitude);
        findViewById(R.id.user_save).setOnClickListener(this);

        stored = PrefUtil.getChartInfo(this);
        boolean standard = stored.getTimeType() == ChartInfo.STANDARD_TIME;
        // The stored time text is expected as a date and a time separated by a space, the same
        // shape onClick joins before parsing; the first two parts fill the two fields.
        String[] dateTime = (standard ? stored.standardTime : stored.localTime).split(" ");
        nameEdit.setText(stored.getName());
        dateEdit.setText(dateTime[0]);
        timeEdit.setText(dateTime[1]);
        timeTypeGroup.check(standard ? R.id.user_time_standard : R.id.user_time_local);
        placeEdit.setText(stored.place);
        latitudeEdit.setText(String.valueOf(stored.latitude));
        longitudeEdit.setText(String.valueOf(stored.longitude));
    }

    @Override
    public void onClick(View v) {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, getString(R.string.user_error_name));
            return;
        }
        double latitude, longitude;
        try {
            latitude = Double.parseDouble(latitudeEdit.getText().toString().trim());
            longitude = Double.parseDouble(longitudeEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtil.show(this, getString(R.string.user_error_number));
            return;
        }
        // Any state other than the local button being checked, including no button checked, saves
        // standard time.
        int timeType = timeTypeGroup.getCheckedRadioButtonId() == R.id.user_time_local
                ? ChartInfo.LOCAL_TIME : ChartInfo.STANDARD_TIME;
        long birth;
        try {
            // Date and time are joined with one space, the form onCreate splits again on load. A
            // ParseException leaves the stored preferences untouched.
            birth = ChartInfo.parseBirth(dateEdit.getText().toString().trim() + " "
                    + timeEdit.getText().toString().trim(), timeType, longitude);
        } catch (ParseException e) {
            ToastUtil.show(this, getString(R.string.user_error_date));
            return;
        }
        // Icon name and colour have no fields on this screen, so they carry over from the chart
        // loaded in onCreate.
        PrefUtil.saveChartInfo(this, new ChartInfo(name, birth, timeType, placeEdit.getText().toString().trim(),
                latitude, longitude, stored.getIconName(), stored.getIconColor()));
        setResult(RESULT_OK);
        finish();
    }
}
