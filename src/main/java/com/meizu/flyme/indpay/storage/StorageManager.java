/*
 * Persists and caches the login ticket and the server-issued device info in the
 * ind_pay_info_storage preferences file, encrypting every stored value with Encryption. getTicket
 * returns the cached ticket if there is one. Otherwise it decrypts a stored ticket that is no
 * older than two days, and failing that it asks KeyManager for a new one and stores it with a
 * timestamp. Device info is loaded once into a static cache and returned only when complete;
 * saving or clearing rewrites the file and drops the cache, so the next read reloads it. All
 * public methods except getSharedPrefer are synchronized on the class, so the static caches are
 * updated one call at a time.
 */
package com.meizu.flyme.indpay.storage;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.indpay.log.Loger;
import com.meizu.flyme.indpay.secure.Encryption;
import com.meizu.flyme.indpay.secure.KeyManager;

public class StorageManager {

    public static final String PREFER_KEY_TICKET = "ticket";
    public static final String PREFER_KEY_TICKET_TIME = "ticket_time";
    public static final String PREFER_KEY_DID = "did";
    public static final String PREFER_KEY_CLIENT_SIGN_KEY = "client_sign_key";
    public static final String PREFER_KEY_CLIENT_KEY = "client_key";
    public static final String PREFER_FILE_NAME = "ind_pay_info_storage";
    public static ServerDeviceInfo sServerDeviceInfo;
    public static String sTicket = "";
    /**
     * Two days in milliseconds: 2*24*60*60*1000 = 172800000, which fits in an int.
     */
    public static final int TICKET_EXPIRED_TIME = 2 * 24 * 60 * 60 * 1000;
    
    
    public static SharedPrefer getSharedPrefer(Context ctx) {
        // A new wrapper is built on each call, so preferences and editor are not cached across
        // calls here.
        SharedPrefer sp = SharedPrefer.from(ctx).open(PREFER_FILE_NAME);
        return sp;
    }

    public synchronized static String getTicket(Context ctx) {
        SharedPrefer sp = StorageManager.getSharedPrefer(ctx);
        // Once sTicket is set, the stored copy and its age are not checked again for the life of
        // the process.
        if (TextUtils.isEmpty(sTicket)) {
            String ticketEnc = sp.read().getString(PREFER_KEY_TICKET, null);
            String ticket = null;
            if (!TextUtils.isEmpty(ticketEnc)) {
                long ticketSaved = sp.read().getLong(PREFER_KEY_TICKET_TIME, 0);
                // Because of abs, a saved time up to two days in the future also counts as fresh.
                // A missing time reads as 0, which is far outside the window, so the stored ticket
                // is ignored.
                if (Math.abs(System.currentTimeMillis() - ticketSaved) <= TICKET_EXPIRED_TIME) {
                    ticket = Encryption.decrypt2str(ctx, ticketEnc);
                }
            }

            // Reached when nothing is stored, the stored ticket is too old, or decryption failed.
            if (TextUtils.isEmpty(ticket)) {
                long time =System.currentTimeMillis();
                sTicket = KeyManager.newTicket(ctx);
                Loger.e("generate t using time :"+(System.currentTimeMillis() - time));
                
                // If KeyManager returns null, sTicket becomes null, nothing is stored and null is
                // returned; the next call tries again, because the empty check treats null as
                // empty.
                if (sTicket != null) {
                    String ticketStorage = Encryption.encrypt2str(ctx, sTicket);
                    if (ticketStorage != null) {
                        // The save time is taken after generation, so the two-day window starts
                        // when the ticket is stored.
                        sp.edit().putString(PREFER_KEY_TICKET, ticketStorage)
                                .putLong(PREFER_KEY_TICKET_TIME, System.currentTimeMillis())
                                .apply();
                    }
                }
            } else {
                sTicket = ticket;
            }
        }
        return sTicket;
    }

    public synchronized static ServerDeviceInfo getServerDeviceInfo(Context ctx) {
        if (sServerDeviceInfo == null) {
            SharedPrefer sp = StorageManager.getSharedPrefer(ctx);
            // Missing keys read as null, which decrypt2str returns unchanged, giving an incomplete
            // record.
            String didKey = Encryption.decrypt2str(ctx,
                    sp.read().getString(PREFER_KEY_DID, null));
            String clientKey = Encryption.decrypt2str(ctx,
                    sp.read().getString(PREFER_KEY_CLIENT_KEY, null));
            String clientSignKey = Encryption.decrypt2str(ctx,
                    sp.read().getString(PREFER_KEY_CLIENT_SIGN_KEY, null));

            // An incomplete record is still cached, so later calls return null without rereading
            // until a save or clear resets the cache.
            sServerDeviceInfo = new ServerDeviceInfo(didKey, clientKey, clientSignKey);
        }

        return sServerDeviceInfo.isDataIntegrity() ? sServerDeviceInfo : null;
    }

    public synchronized static void saveServerDeviceInfo(Context ctx, ServerDeviceInfo info) {
        SharedPrefer sp = StorageManager.getSharedPrefer(ctx);
        String didKeyEnc = Encryption.encrypt2str(ctx, info.getDid());
        String clientKeyEnc = Encryption.encrypt2str(ctx, info.getClientKey());
        String clientSignKeyEnc = Encryption.encrypt2str(ctx, info.getClientSignKey());
        // apply writes to disk asynchronously, but the in-memory preferences are updated at once,
        // so a following read sees the new values.
        sp.edit().putString(PREFER_KEY_DID, didKeyEnc)
                .putString(PREFER_KEY_CLIENT_KEY, clientKeyEnc)
                .putString(PREFER_KEY_CLIENT_SIGN_KEY, clientSignKeyEnc)
                .apply();
        // The cache is dropped instead of being set to info, so the next get rereads and decrypts
        // what was just written.
        sServerDeviceInfo = null;
    }

    public synchronized static void clearServerDeviceInfo(Context ctx) {
        SharedPrefer sp = StorageManager.getSharedPrefer(ctx);
        // Empty strings decrypt to empty strings, so the next getServerDeviceInfo finds the record
        // incomplete and returns null.
        sp.edit().putString(PREFER_KEY_DID, "")
                .putString(PREFER_KEY_CLIENT_KEY, "")
                .putString(PREFER_KEY_CLIENT_SIGN_KEY, "")
                .apply();
        sServerDeviceInfo = null;
    }
}
