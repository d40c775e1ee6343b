/*
 * Static helpers over the default Realm that read and write the stored user, attendance, scan,
 * shift, summary, settings, leave types and work-from-home data. Each read opens a Realm, queries
 * it, and returns a detached copy so the result stays usable after the Realm closes. Most methods
 * print and swallow errors, returning null, an empty object or the defaults instead.
 * saveDailyResponse is the exception: it replaces several tables atomically and rethrows. A static
 * userMaster field is shared by getUser and saveLoginResponse.
 */
package com.tortador.attendance.realm.helper;

import com.google.gson.Gson;
import com.tortador.attendance.config.AppConfig;
import com.tortador.attendance.model.AttendanceConfig;
import com.tortador.attendance.network.response.AppLoginResponse;
import com.tortador.attendance.network.response.DailyResponse;
import com.tortador.attendance.realm.model.AppSetting;
import com.tortador.attendance.realm.model.AttendanceMaster;
import com.tortador.attendance.realm.model.LeaveTypeMaster;
import com.tortador.attendance.realm.model.ScanMaster;
import com.tortador.attendance.realm.model.ShiftMaster;
import com.tortador.attendance.realm.model.UserMaster;
import com.tortador.attendance.realm.model.WorkFromHomeMaster;
import com.tortador.attendance.realm.model.WorkSummary;
import com.tortador.attendance.util.SettingKey;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DBHelper {

    /**
     * Fallbacks used by getAttendanceConfig when no config setting is stored: radius 500, start
     * 09:30:00, end 19:00:00 and margin 10.
     */
    public static final int DEFAULT_RADIUS = 500;
    protected static final int MAX_START_MARGIN_TIME = 10;
    /**
     * Not final, so assignments elsewhere change the defaults used from then on.
     */
    public static String START_TIME = "09:30:00";
    public static String END_TIME = "19:00:00";
    /**
     * Last user read or saved; it keeps its previous value when a read fails.
     */
    private static UserMaster userMaster;


    /**
     * Returns the first stored user as a detached copy, or null if none exists. If an exception
     * occurs, the previously cached user is returned unchanged, because the field is not cleared
     * first.
     */
    public static UserMaster getUser() {
        try (Realm realm = Realm.getDefaultInstance()) {
            UserMaster myUser = realm.where(UserMaster.class).findFirst();
            if (myUser != null) {
                userMaster = realm.copyFromRealm(myUser);
            } else {
                userMaster = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userMaster;
    }

    /**
     * Finds the attendance whose attDate equals the given string exactly. It returns null when
     * there is no match or on any error.
     */
    public static AttendanceMaster getAttendance(String date) {
        AttendanceMaster attendanceMaster = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            AttendanceMaster attendanceTmp = realm.where(AttendanceMaster.class)
                    .equalTo("attDate", date)
                    .findFirst();
            if (attendanceTmp != null) {
                attendanceMaster = realm.copyFromRealm(attendanceTmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attendanceMaster;
    }

    /**
     * Never returns null. The postfixed name is tried first, then the plain name, and an empty
     * AppSetting is returned when neither exists. For example, a request for "X" looks up "X" plus
     * SettingKey.Setting_POSTFIX before "X".
     */
    public static AppSetting getSetting(String settingName) {
        AppSetting appSetting = new AppSetting();
        try (Realm realm = Realm.getDefaultInstance()) {
            AppSetting tmpSetting = realm.where(AppSetting.class).equalTo("settingName", settingName + SettingKey.Setting_POSTFIX).findFirst();
            if (tmpSetting == null) {
                tmpSetting = realm.where(AppSetting.class).equalTo("settingName", settingName).findFirst();
            }
            if (tmpSetting != null) {
                appSetting = realm.copyFromRealm(tmpSetting);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appSetting;
    }

    public static void saveAttendance(AttendanceMaster attendanceMaster) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // CHECK_SAME_VALUES_BEFORE_SET writes only the fields whose values differ from the
            // stored object. Failures are swallowed, so callers cannot tell whether the save
            // succeeded.
            realm.executeTransaction(realm1 -> realm1.copyToRealmOrUpdate(attendanceMaster, ImportFlag.CHECK_SAME_VALUES_BEFORE_SET));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveScan(ScanMaster scanMaster) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realm1 -> realm1.copyToRealmOrUpdate(scanMaster, ImportFlag.CHECK_SAME_VALUES_BEFORE_SET));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the first stored shift as a copy, or null.
     */
    public static ShiftMaster getShift() {
        try (Realm realm = Realm.getDefaultInstance()) {
            ShiftMaster shiftMaster = realm.where(ShiftMaster.class)
                    .findFirst();
            if (shiftMaster != null) {
                return realm.copyFromRealm(shiftMaster);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static WorkSummary getWorkSummary() {
        try (Realm realm = Realm.getDefaultInstance()) {
            WorkSummary workSummary = realm.where(WorkSummary.class)
                    .findFirst();
            if (workSummary != null) {
                return realm.copyFromRealm(workSummary);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Matches allowDate exactly and returns null when no entry exists.
     */
    public static WorkFromHomeMaster getWFH(String date) {
        try (Realm realm = Realm.getDefaultInstance()) {
            WorkFromHomeMaster fromHomeMaster = realm.where(WorkFromHomeMaster.class)
                    .equalTo("allowDate", date)
                    .findFirst();
            if (fromHomeMaster != null) {
                return realm.copyFromRealm(fromHomeMaster);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns detached copies of every leave type, or an empty list on error.
     */
    public static List<LeaveTypeMaster> getLeaveTypes() {
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<LeaveTypeMaster> leaveTypeMasters = realm.where(LeaveTypeMaster.class)
                    .findAll();
            if (leaveTypeMasters != null) {
                return realm.copyFromRealm(leaveTypeMasters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Reads the exact ATTENDANCE_CONFIG name, without the postfix fallback used in getSetting. The
     * stored value is parsed as JSON into AttendanceConfig. If no such setting exists, an object
     * built from the class defaults is returned. If parsing or the query throws, the result is
     * null.
     */
    public static AttendanceConfig getAttendanceConfig() {
        AttendanceConfig attendanceConfig = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            AppSetting appSetting = realm.where(AppSetting.class)
                    .equalTo("settingName", SettingKey.ATTENDANCE_CONFIG)
                    .findFirst();
            if (appSetting != null) {
                Gson gson = new Gson();
                AppSetting setting = realm.copyFromRealm(appSetting);
                attendanceConfig = gson.fromJson(setting.getSettingValue(), AttendanceConfig.class);
            } else {
                attendanceConfig = new AttendanceConfig();
                attendanceConfig.setRadius(DEFAULT_RADIUS);
                attendanceConfig.setEndTime(END_TIME);
                attendanceConfig.setStartTime(START_TIME);
                attendanceConfig.setMaxStartMarginTime(MAX_START_MARGIN_TIME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attendanceConfig;
    }

    /**
     * Deletes every object in the default Realm, including user, attendance and settings.
     */
    public static void logout() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(Realm::deleteAll);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the cache first, so a failed save returns null instead of a stale user.
     */
    public static UserMaster saveLoginResponse(AppLoginResponse appLoginResponse) {
        userMaster = null;
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realm1 -> {
                // Writes the user and keeps a detached copy, both inside the same transaction.
                UserMaster savedUser = realm1.copyToRealmOrUpdate(appLoginResponse.user, ImportFlag.CHECK_SAME_VALUES_BEFORE_SET);
                if (savedUser != null) {
                    userMaster = realm1.copyFromRealm(savedUser);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userMaster;
    }

    /**
     * Replaces each daily table with the reply's content inside one transaction, so readers see
     * either all old or all new data. Each table is emptied even when its part of the reply is
     * null. As a result, attendance rows saved earlier through saveAttendance are also removed.
     */
    public static void saveDailyResponse(DailyResponse dailyResponse) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Managed by hand instead of try-with-resources so the Realm stays open in the catch
            // block for cancelTransaction; it is closed in finally afterwards.
            realm.beginTransaction();

            realm.delete(AttendanceMaster.class);
            if (dailyResponse.getAttendance() != null) {
                realm.copyToRealmOrUpdate(dailyResponse.getAttendance());
            }

            realm.delete(ShiftMaster.class);
            if (dailyResponse.getShift() != null) {
                realm.copyToRealmOrUpdate(dailyResponse.getShift());
            }

            realm.delete(WorkSummary.class);
            if (dailyResponse.getSummary() != null) {
                realm.copyToRealm(dailyResponse.getSummary());
            }

            realm.delete(AppSetting.class);
            if (dailyResponse.getSettings() != null) {
                realm.copyToRealm(dailyResponse.getSettings());
            }

            realm.delete(LeaveTypeMaster.class);
            if (dailyResponse.getLeaveTypes() != null) {
                realm.copyToRealm(dailyResponse.getLeaveTypes());
            }

            realm.delete(WorkFromHomeMaster.class);
            if (dailyResponse.getWfh() != null) {
                realm.copyToRealm(dailyResponse.getWfh());
            }

            realm.commitTransaction();

        } catch (Exception e) {
            e.printStackTrace();
            // Rolls back the deletes and inserts already made, restoring the previous data.
            if (realm.isInTransaction())
                realm.cancelTransaction();
            // Rethrows to the caller; this compiles because only unchecked exceptions can reach
            // this point.
            throw e;
        } finally {
            closeObject(realm);
        }
    }

    /**
     * Null-safe, and it prints rather than propagates any close failure.
     */
    public static void closeObject(Realm realm) {
        if (realm != null)
            try {
                realm.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Writes a copy of the default Realm to a fixed file in the app's files directory. The
     * existing copy is deleted first because writeCopyTo fails when the destination already
     * exists. Errors are only printed.
     */
    public static void backup() {
        try (Realm realm = Realm.getDefaultInstance()) {
            File backupFile = new File(AppConfig.getInstance().getFilesDir(), "Attandence.realm");
            if (backupFile.exists()) {
                backupFile.delete();
            }
            realm.writeCopyTo(backupFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
