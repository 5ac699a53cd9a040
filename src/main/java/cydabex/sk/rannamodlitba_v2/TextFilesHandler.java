package cydabex.sk.rannamodlitba_v2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

/**
 * Class which contains all functions
 * and logic related to text files
 */

public class TextFilesHandler {

    /**
     * Maps a date to a text file number, returned as a string. Days since the start date are
     * wrapped by the year length, and 1 is added so that 0 stays reserved. Example: start
     * 2023-12-11 and date 2024-01-01 give 21 days, so file "22" when the year length is above 21.
     */
    public String getFilenameForDate(DateTime date, DateTime nextYearStart) {
        Integer filenameToday = 0;
        DateTime currentStartDate;
        if ("rannaModlitbaConfig".contains("odrobinky")) {
            currentStartDate = DateTime.forDateOnly(date.getYear(), 1, 1);
        } else if ("rannaModlitbaConfig".contains("denCoDen")) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.getAppContext());
            // If nothing is stored, this fixed start date is used.
            String dcddate = sharedPrefs.getString(Constants.DEN_CO_DEN_PREFF_KEY,"2017-12-11");
            currentStartDate = new DateTime(dcddate);
            Log.e("DCDSTARTDATE", currentStartDate.toString());
        } else {
            if (nextYearStart != null && "rannaModlitbaConfig".contains("denCoDen")) {
                currentStartDate = nextYearStart;
            } else {
                currentStartDate = DateTime.forDateOnly(date.getYear() - 1, 12, 11);
            }
        }

        if (!"rannaModlitbaConfig".contains("denCoDen")) {

            // In a leap year, 10 December always maps to file 0. From 11 December on, the last
            // branch applies and no 1 is added.
            if (date.isLeapYear() && date.getMonth() == 12 && date.getDay() == 10) {
                filenameToday = 0;  //sviatok ProvidenciŠ - 10.Dec.
            } else if (!date.isLeapYear() || date.getMonth() != 12 || date.getDay() < 11) {
                DateTime dateLimit = DateTime.forDateOnly(date.getYear(), 2, 28);
                if ("rannaModlitbaConfig".contains("odrobinky") && !date.isLeapYear() && date.gt(dateLimit)) {    //ak sa liturgický kalendár posunie, tak sa posunie aj obsah textov
                    filenameToday = (currentStartDate.numDaysFrom(date) % Constants.nrDaysInYear) + 2;
                } else {
                    filenameToday = (currentStartDate.numDaysFrom(date) % Constants.nrDaysInYear) +1; //+1 pretoze pyta unikatne cislo pre titulky
                }
            } else {
                filenameToday = currentStartDate.numDaysFrom(date) % Constants.nrDaysInYear;//11. 12. ProrockŠ - sv. Jozefa ma sviatok 19.3. ak nie je posunute
            }
        } else {
            if (date.isLeapYear() && date.getMonth() == 12 && date.getDay() == 10) {
                filenameToday = 0;  //sviatok ProvidenciŠ - 10.Dec. je pevne dany -> 0.txt
            } else {
                // A count beyond one cycle has one cycle subtracted before it is wrapped, and then
                // 1 is added.
                int numberOfDays = currentStartDate.numDaysFrom(date);
                //pocet dni od zaciatku kalendara do aktualneho dnaju

                if (numberOfDays > Constants.denCoDenDays) {
                    numberOfDays -= Constants.denCoDenDays; //to preskakuje sviatky ktore v tomto kalendari nie su
                }
                filenameToday = (numberOfDays % Constants.denCoDenDays) + 1;//+1 je pretoze pyta unikatne cislo pre titulky
                System.out.println();
            }

        }

        return "" + filenameToday;
    }


    public String getTodayFilename() {

        // The device time zone decides the date, so the file changes at local midnight.
        DateTime date = DateTime.today(TimeZone.getDefault());
        return getFilenameForDate(date, null);
    }
    public String getTodayFilename(DateTime nextYearStart) {

        DateTime date = DateTime.today(TimeZone.getDefault());
        return getFilenameForDate(date, nextYearStart);
    }

    //generate start date of the year
    public static String getDefaultStartDateString() {
        // 12 November of the previous year; during 2024 this gives "2023-11-12".
        return DateTime.today(TimeZone.getDefault()).getYear()-1 + "-11-12";
    }




}
