/*
 * Keeps a list of saved logins in a local JSON file and keeps the current login in shared
 * preferences. The file holds a JSON array of one-key objects that map a username to its password,
 * which is empty when the password is not remembered. saveAccount and removeAccount read the whole
 * file, change the parsed list, and write the whole file back through serializeAccounts. They also
 * update the preference keys for account, password and remember flag. loadAccounts and
 * resolveLoginInfo are read paths. resolveLoginInfo prefers the preference values and falls back
 * to the newest file entry.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 自动登录，将账号密码信息记录在本地文件中
 */
public class AccountStore {
    /**
     * Both paths come from Constants and are shared by every static method, so all reads and
     * writes go to one file.
     */
    private static File accountDir = new File(Constants.ACCOUNT_DIR_PATH);
    private static File accountFile = new File(Constants.ACCOUNT_FILE_PATH);

    /**
     * 加载本地账号信息
     */
    public static List<LoginInfo> loadAccounts() {
        // If the file is missing, the reader throws, the catch logs it and json stays empty, so
        // the caller gets an empty list and not null.
        if (!accountDir.exists()) {
            accountDir.mkdirs();
        }

        String json = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(accountFile));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            json = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.e("xinxin", e.getMessage().toString());
            Log.e("xinxin", Constants.ACCOUNT_FILE_PATH + " is not exists getLoginInfoFormSDCard()");
        }
        // A non-empty but malformed string still returns whatever parseAccounts managed to read
        // before the JSONException.
        if (!TextUtils.isEmpty(json)) {
            return parseAccounts(json);
        }
        return new ArrayList<LoginInfo>();
    }

    /**
     * 缓存账号信息
     *
     * @param isSave   [是否记住密码]
     */
    public static void saveAccount(Context context, String username, String password, boolean isSave) {
        // When the username, the password and the remember flag all match what preferences already
        // hold, nothing is written, so the file order stays as it was.
        if (username.equals(XxUtils.getStringKeyForValue(context, "xinxin_account")) && password.equals(XxUtils.getStringKeyForValue(context, "xinxin_password")) && isSave == XxUtils.getStringKeyForBoolValue(context, "tanwan_issave")) {
            return;
        }

        // 设置是否保存记住密码
        XxUtils.setSharePreferences(context, "xinxin_account", username);
        XxUtils.setSharePreferences(context, "xinxin_password", password);
        XxUtils.setSharePreferences(context, "tanwan_issave", isSave);
        // readAccountFile returns an empty string on failure, never null, so this branch always
        // parses; an empty string makes JSONArray throw, and parseAccounts turns that into an
        // empty list.
        String json = readAccountFile();
        List<LoginInfo> accountList;
        if (json != null) {
            accountList = parseAccounts(json);
        } else {
            accountList = new ArrayList<LoginInfo>();
        }

        List<LoginInfo> latestList = new ArrayList<LoginInfo>();
        LoginInfo account = new LoginInfo();
        account.setU(username);
        // 是否记住密码标识设置
        account.setS(isSave);

        // 若记住密码，则将密码保存……
        if (isSave) {
            account.setP(password);
        } else {
            account.setP("");
        }

        latestList.add(account);
        // 删除与当前用户相同的账号
        for (int i = 0; i < accountList.size(); i++) {
            if (accountList.get(i).getU().equals(username)) {
                accountList.remove(i);
            }
        }
        // 将最新账号密码添加到集合的最后一位
        accountList.addAll(latestList);
        // 覆盖保存文件中的内容
        writeAccountFile(serializeAccounts(accountList));

    }

    /**
     * 移除本地maps文件中存储的中账号信息
     */
    public static void removeAccount(String username) {
        Log.i("xinxin", "account : " + username);
        List<LoginInfo> accountList = new ArrayList<LoginInfo>();
        String json = readAccountFile();
        if (!TextUtils.isEmpty(json)) {
            accountList = parseAccounts(json);
        }
        // Stops at the first match; login preferences are cleared only when a matching entry
        // exists.
        for (int i = 0; i < accountList.size(); i++) {
            if (accountList.get(i).getU().equals(username)) {
                Log.i("xinxin", "for account : " + username);
                // 若当前移除账号为登陆账号，则清除登陆缓存信息
                clearLoginCache(username);
                accountList.remove(i);
                break;
            }
        }
        // The file is rewritten even when no entry matched, which normalises its contents to the
        // serialized form.
        writeAccountFile(serializeAccounts(accountList));
    }

    // 清除登陆缓存信息
    private static void clearLoginCache(String username) {
        // Uses the global context, not a passed one, and clears account and password only when the
        // removed user is the one in preferences; the remember flag is left as it was.
        if (username.equals(XxUtils.getStringKeyForValue(XxBaseInfo.gContext, "xinxin_account"))) {
            Log.i("xinxin", "account.equals(TANWAN_ACCOUNT)");
            XxUtils.setSharePreferences(XxBaseInfo.gContext, "xinxin_account", "");
            XxUtils.setSharePreferences(XxBaseInfo.gContext, "xinxin_password", "");
        }
    }


    /**
     * 读取本地账号文件信息
     */
    private static String readAccountFile() {
        // Lines are joined without separators; any failure, including a missing file, yields the
        // empty string.
        String json = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(accountFile));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            json = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.e("xinxin", e.getMessage().toString());
            Log.e("xinxin", Constants.ACCOUNT_FILE_PATH + " is not exists");
        }
        return json;
    }

    /**
     * 向本地账号文件中写入信息
     *
     */
    private static void writeAccountFile(String json) {
        try {
            // The directory is recreated first because FileOutputStream does not create parent
            // directories; the bytes use the platform default charset.
            if (!accountDir.exists()) {
                accountDir.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(accountFile);
            fos.write(json.getBytes());
            fos.close();
        } catch (Exception e) {
            Log.e("xinxin", e.getMessage().toString());
            e.printStackTrace();
        }
    }

    /**
     * Reads the format written by serializeAccounts: for example, [{"a":"p1"},{"b":""}] gives two
     * entries, a with p1 and b with an empty password. An object with several keys yields one
     * entry per key, and an empty object is skipped because names() is null. The remember flag is
     * never restored here.
     */
    static List<LoginInfo> parseAccounts(String json) {
        List<LoginInfo> accountList = new ArrayList<LoginInfo>();
        try {
            // 解析本地保存的账号信息
            JSONArray accounts = new JSONArray(json);
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject accountJson = accounts.getJSONObject(i);
                JSONArray usernames = accountJson.names();
                if (usernames == null) {
                    continue;
                }
                for (int j = 0; j < usernames.length(); j++) {
                    LoginInfo account = new LoginInfo();
                    String username = usernames.getString(j);
                    String password = accountJson.getString(username);
                    account.setU(username);
                    account.setP(password);
                    accountList.add(account);
                }
            }
        } catch (JSONException e) {
            Log.e("xinxin", e.getMessage().toString());
            Log.e("xinxin", "get infomap exception , e : " + e);
        }
        return accountList;
    }

    /**
     * Writes each account as its own single-key object, even when the put fails, so the array
     * length always equals the list size.
     */
    private static String serializeAccounts(List<LoginInfo> accountList) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < accountList.size(); i++) {
            JSONObject accountJson = new JSONObject();
            try {
                String password = accountList.get(i).getP();
                accountJson.put(accountList.get(i).getU(), password);
            } catch (JSONException e) {
                Log.e("xinxin", e.getMessage().toString());
                e.printStackTrace();
            }
            array.put(accountJson);
        }
        return array.toString();
    }

    /**
     * 对外提供 如果缓存map没有 则用 上一次登陆账号
     */
    public static LoginInfo resolveLoginInfo(Context context, List<LoginInfo> accountList) {
        // Preferences win only when both account and password are non-empty; the password is then
        // blanked if the remember flag is off. Otherwise the last list element, the most recently
        // saved one, is returned as the same object held in the list. A new empty LoginInfo is
        // returned for a null or empty list.
        LoginInfo loginUserBean = new LoginInfo();
        String account = XxUtils.getStringKeyForValue(context, "xinxin_account");
        String password = XxUtils.getStringKeyForValue(context, "xinxin_password");
        boolean rememberPassword = XxUtils.getStringKeyForBoolValue(context, "tanwan_issave");
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            if (accountList != null && accountList.size() > 0) {
                // 设置默认使用账号列表中最后一个账号，即最新使用账号
                loginUserBean = accountList.get(accountList.size() - 1);
            }
        } else {
            // SharedPreferences 中有用户登陆信息，则先用用户当前的信息
            loginUserBean.setU(account);
            // 是否记住密码
            if (rememberPassword) {
                loginUserBean.setP(password);
            } else {
                loginUserBean.setP("");
            }
        }
        return loginUserBean;
    }

}
