/*
 * Builds a remote-authentication string for the comment service from an AccountInfo. It serialises
 * the user's id, name, email, avatar and a profile URL to JSON and Base64-encodes that JSON. It
 * signs "base64 timestamp" with HMAC-SHA1 under the API secret and returns "base64 hexSignature
 * timestamp". Any JSON or crypto exception makes it return an empty string instead of throwing.
 */
package io.topstory.news.comment;

import com.caribbean.util.Base64;

import io.topstory.news.account.AccountInfo;
import io.topstory.news.PackageContextWrapper;
import io.topstory.news.resources.ResourceIds;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class HmacSha1 {
    
    public static String hmacSha1(String disqusApiSecret, AccountInfo accountInfo) {
        // Stays empty unless every step below completes, so callers see "" on failure.
        String remoteAuth = "";
        try {
            JSONObject userData = new JSONObject();
            userData.put("id", accountInfo.getUserId());
            userData.put("username", accountInfo.getNickName());
            userData.put("email", accountInfo.getEmail());
            userData.put("avatar", accountInfo.getPicture());
            // The profile URL is the resource base URI with the user id appended directly, with no
            // separator added.
            userData.put("url", PackageContextWrapper.getInstance().getString(ResourceIds.string.user_profile_base_uri)
                    + accountInfo.getUserId());
            byte[] userDataBytes = userData.toString().getBytes();
            String userDataBase64 = new String(Base64.encode(userDataBytes, 0));
            // Dividing by 1000 turns milliseconds into whole seconds; e.g. 1500000000123 ms
            // becomes "1500000000".
            String timestamp = String.valueOf(System.currentTimeMillis()/1000);

            // "<base64 user data> <hmac hex> <timestamp>"
            StringBuilder sb = new StringBuilder();
            // The signed text repeats the first and last fields joined by a space, so a receiver
            // can recompute the signature from the string alone.
            sb.append(userDataBase64).append(" ").append(calculateRFC2104HMAC(userDataBase64 + " " + timestamp, disqusApiSecret))
                    .append(" ").append(timestamp);
            remoteAuth = sb.toString();
        } catch (JSONException | NoSuchAlgorithmException | InvalidKeyException e) {
        }
        return  remoteAuth;
    }

    private static String calculateRFC2104HMAC(String data, String key)
            throws InvalidKeyException, NoSuchAlgorithmException
    {
        // Both key and data use the platform default charset via getBytes(), and the signature
        // depends on those bytes.
        javax.crypto.SecretKey signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        return toHexString(mac.doFinal(data.getBytes()));
    }

    /**
     * Each byte becomes two lowercase hex digits, so a 20-byte SHA-1 MAC yields 40 characters. A
     * negative byte such as -1 prints as "ff".
     */
    private static String toHexString(final byte[] bytes) {
        Formatter formatter = new Formatter();

        for (byte b : bytes) {
            formatter.format("%02x", b);
        }

        String rc = formatter.toString();
        formatter.close();
        return rc;
    }
}
