/*
 * Stores the user profile in the "user_info" SharedPreferences file, rebuilds a UserInfo from it,
 * and offers two character-level token transforms. storeUserInfo and getUserInfo both assign the
 * static userShared handle that cleanUserInfo uses, so clearing works only after one of them has
 * run in the current process. A stored user is recognised by the presence of the userId key.
 */
package com.zallazo.onlyclass.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zallazo.onlyclass.databean.UserInfo;

public class SafetyUtils {

    /**
     * Null until storeUserInfo or getUserInfo runs.
     */
    public static SharedPreferences userShared;
    public static String USER_INFO = "user_info";

    public static void storeUserInfo(UserInfo user_info, Context applicationContext) {
        userShared = applicationContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userShared.edit();
        edit.putInt("userId", user_info.getUserId());
        edit.putString("name", user_info.getName());
        edit.putString("nickname", user_info.getNickname());
        edit.putString("phone", user_info.getPhone());
        edit.putString("birthday", user_info.getBirthday());
        edit.putInt("gender", user_info.getGenderInt());
        edit.putString("school", user_info.getSchool());
        edit.putString("currentGrade", user_info.getCurrentGrade());
        edit.putString("photo", user_info.getPhoto());
        edit.putString("provinceValue", user_info.getProvinceValue());
        edit.putString("cityValue", user_info.getCityValue());
        edit.putString("areaValue", user_info.getAreaValue());
        edit.putInt("provinceCode", user_info.getProvinceCode());
        edit.putInt("cityCode", user_info.getCityCode());
        edit.putInt("areaCode", user_info.getAreaCode());

        // Account fields are written only when an account is present; getUserInfo still builds an
        // Account, falling back to 0 and null for anything never written.
        if (user_info.getAccount() != null) {
            edit.putLong("integral", user_info.getAccount().getIntegral());
            edit.putLong("newCoin", user_info.getAccount().getNewCoin());
            edit.putString("integralExpireTime", user_info.getAccount().getIntegralExpireTime());
        }

        // apply writes to disk asynchronously, so the log line below does not mean the data has
        // reached storage.
        edit.apply();
        Log.d("@@", " storeUserInfo store finish");
    }

    public static void cleanUserInfo() {
        // Without a handle from this process nothing is cleared and the stored data stays.
        if (userShared == null) return;
        SharedPreferences.Editor edit = userShared.edit();
        edit.clear();
        edit.apply();
        Log.d("@@", " cleanUserInfo clean finish");
    }

    public static UserInfo getUserInfo(Context application) {
        userShared = application.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        // With no userId key, null is returned; SplashActivity treats that as no user.
        if (userShared == null || !userShared.contains("userId")) {
            Log.d("@@", " getUserInfo no stuff");
            return null;
        }

        UserInfo user_info = new UserInfo();

        // Defaults for absent keys: -1 for userId, 0 for other numbers, null for strings.
        user_info.setUserId(userShared.getInt("userId", -1));
        user_info.setName(userShared.getString("name", null));
        user_info.setNickname(userShared.getString("nickname", null));
        user_info.setPhone(userShared.getString("phone", null));
        user_info.setBirthday(userShared.getString("birthday", null));
        user_info.setGender(userShared.getInt("gender", 0));
        user_info.setSchool(userShared.getString("school", null));
        user_info.setCurrentGrade(userShared.getString("currentGrade", null));
        user_info.setPhoto(userShared.getString("photo", null));
        user_info.setProvinceValue(userShared.getString("provinceValue", null));
        user_info.setCityValue(userShared.getString("cityValue", null));
        user_info.setAreaValue(userShared.getString("areaValue", null));
        user_info.setProvinceCode(userShared.getInt("provinceCode", 0));
        user_info.setCityCode(userShared.getInt("cityCode", 0));
        user_info.setAreaCode(userShared.getInt("areaCode", 0));
        UserInfo.Account userAccount = new UserInfo.Account();
        userAccount.setIntegral(userShared.getLong("integral", 0));
        userAccount.setNewCoin(userShared.getLong("newCoin", 0));
        userAccount.setIntegralExpireTime(userShared.getString("integralExpireTime", null));
        user_info.setAccount(userAccount);
        Log.d("@@", " getUserInfo have stuff");
        return user_info;
    }

    /**
     * Keeps the first character and, for each later one, swaps the case of letters strictly
     * between a and z or A and Z by subtracting or adding 32, the code of ' '. So a, z, A and Z
     * stay as they are. Characters with codes 2 to 8 become (code + first character) % 10. For
     * example, "aBc" gives "abC", and null or empty input gives "".
     */
    public static String encryptToken(String token) {
      if (TextUtils.isEmpty(token)) {
          return "";
      }

      char[] charArray = token.toCharArray();
      int length = charArray.length;
      char first_char = charArray[0];
      for (int i = 1; i < length; i++) {
          if (charArray[i] > 'a' && charArray[i] < 'z') {
              charArray[i] -= ' ';
          } else if (charArray[i] > 'A' && charArray[i] < 'Z') {
              charArray[i] += ' ';
          } else if (charArray[i] > 1 && charArray[i] < 9) {
              charArray[i] = (char) ((charArray[i] + first_char) % 10);
          }
      }
      return new String(charArray);
    }

    /**
     * Uses the same letter case swap as encryptToken, which undoes itself, so "abC" gives back
     * "aBc". Characters with codes 2 to 8 become (code - first character) % 10, cast to char.
     */
    public static String decrypt(String encrypt) {
        if (TextUtils.isEmpty(encrypt)) {
            return "";
        }

        char[] charArray = encrypt.toCharArray();
        int length = charArray.length;
        char first_char = charArray[0];
        for (int i = 1; i < length; i++) {
            if (charArray[i] > 'a' && charArray[i] < 'z') {
                charArray[i] -= ' ';
            } else if (charArray[i] > 'A' && charArray[i] < 'Z') {
                charArray[i] += ' ';
            } else if (charArray[i] > 1 && charArray[i] < 9) {
                charArray[i] = (char) ((charArray[i] - first_char) % 10);
            }
        }
        return new String(charArray);
    }
}
