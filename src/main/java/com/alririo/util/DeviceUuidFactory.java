package com.alririo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

import org.apache.commons.lang.StringUtils;

/**
 * mUuid is static, so all instances share one value; once written to preferences, later launches
 * read it back instead of deriving it again.
 */
public class DeviceUuidFactory {
  public static final String PREFS_FILE = "device_info";
  public static final String PREFS_DEVICE_ID = "device_id";
  private static UUID mUuid = null;
  
  private static final String INVALID_DEVICE_ID = "9774d56d682e549c";
  
  public DeviceUuidFactory(Context context) {
    // Without the permission flag the IMEI is never read.
    this(context, false);
  }
  
  public DeviceUuidFactory(Context context, boolean hasReadPhoneStatePermission) {
    if (mUuid == null) {
      // Checked again under the class lock so only one thread derives and stores the id.
      synchronized(DeviceUuidFactory.class) {
        if (mUuid == null) {
          final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
          final String id = prefs.getString(PREFS_DEVICE_ID, null);
          if (id != null) {
            // A stored value always wins over android_id and IMEI, keeping the id stable across
            // launches.
            mUuid = UUID.fromString(id);
          } else {
            final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
              // android_id 에 값이 존재하고 "9774d56d682e549c" 이 아닌경우는 값을 UUID 형태로 변환하여 사용
              if (androidId != null && !androidId.equals(INVALID_DEVICE_ID)) {
                // Name-based UUID: the same android_id always maps to the same UUID.
                mUuid = UUID.nameUUIDFromBytes(androidId.getBytes());
              } else {
                // READ_PHONE_STATE 권한이 설정되어 있다면 그에 해당하는 IMEI 값에 따라 UUID 를 지정
                if (hasReadPhoneStatePermission) {
                  final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                  final String deviceId = tm.getDeviceId();
                  if (StringUtils.isNotBlank(deviceId)) {
                    mUuid = UUID.nameUUIDFromBytes(deviceId.getBytes());
                  } else {
                    // device id 가 비어 있는 경우 Installation 의 uuid 를 사용
                    mUuid = UUID.nameUUIDFromBytes(Installation.id(context).getBytes());
                  }
                } else {
                  // READ_PHONE_STATE 권한이 없는 경우 Installation 의 uuid 를 설정
                  mUuid = UUID.nameUUIDFromBytes(Installation.id(context).getBytes());
                }
              }
              // Reached only when a source produced an id; if any step throws, nothing is stored
              // and the next launch tries again.
              prefs.edit().putString(PREFS_DEVICE_ID, mUuid.toString()).commit();
            } catch (Exception e) {
              // 특별한 처리 필요 없음
            }
          }
        }
      }
    }
  }
  
  /**
   * May return null if derivation threw before mUuid was assigned.
   */
  public UUID getDeviceUuid() {
    return mUuid;
  }
}
