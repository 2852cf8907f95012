/*
 * Tracks, per device, how long the screen has been watched and signals when a rest period is due.
 * Call setListener, then initEyeProtect, which subscribes to the stored config for the current
 * device id. Each config emission detaches a copy and clears the counters if the last session is
 * stale. It then starts a single one-second timer. Each tick either adds watch time, or, once the
 * total is reached, adds rest time and notifies the listener; then it saves the config.
 * resetProtect sets a flag that the next tick consumes, and disposeEyeProtect stops both the timer
 * and the subscription.
 */
package com.calroren.core.module;

import android.annotation.SuppressLint;

import com.calroren.core.BaseApplication;
import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.EyeProtectConfig;
import com.calroren.core.utils.AndroidUtil;
import com.calroren.core.utils.log.LogAction;
import com.calroren.core.utils.rxjava.RxTimer;

import io.reactivex.disposables.Disposable;

public class EyeProtectTimer {

    /**
     * Five minutes in milliseconds (5*60*1000 = 300000), used both as the rest length and as the
     * idle gap after which counting starts over.
     */
    public static final long REST_TIME = 5 * 60 * 1000;

    private RxTimer timer;
    /**
     * Set by resetProtect and cleared by the next timer tick, so at most one tick handles each
     * reset request.
     */
    private boolean reset = false;
    private EyeProtectConfig eyeProtectConfig;
    private EyeProtectListener listener;
    private Disposable disposable;
    /**
     * Refreshed from every config emission; stays 0 until the first one arrives.
     */
    private long totalTime = 0;


    private static EyeProtectTimer instance = null;

    public static EyeProtectTimer getInstance(){
        if (instance == null){
            synchronized (EyeProtectTimer.class){
                instance = new EyeProtectTimer();
            }
        }
        return instance;
    }


    public void setListener(EyeProtectListener _listener){
        this.listener = _listener;
    }

    /**
     * The timer does not start here; it starts only when a config arrives whose isClose is false.
     */
    public void initEyeProtect(){

        subscribeUserInfo();
    }

    /**
     * The config subscription is disposed whether or not a timer exists.
     */
    public void disposeEyeProtect(){

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }


    /**
     * Zeroes nothing directly; the next tick zeroes watch time and reports the full REST_TIME to
     * the listener.
     */
    public void resetProtect(){
        this.reset = true;
    }


    private void subscribeEyeProtectConfig(){

        // With no device id there is no config to query, so any earlier subscription is dropped
        // and no timer starts.
        if (AndroidUtil.getDeviceId(BaseApplication.AppContext) == null){

            if (disposable != null) {
                disposable.dispose();
            }
            return;
        }


        disposable = DatabaseHelper.DBInstance()
                .where(EyeProtectConfig.class)
                .equalTo("deviceId", AndroidUtil.getDeviceId(BaseApplication.AppContext))
                .findAll()
                .asFlowable()
                .subscribe(configs -> {
                    if (configs != null && configs.size() > 0){

                        // Detached copy, so the timer can change fields outside a transaction;
                        // changes reach the database only through copyToRealmOrUpdate.
                        eyeProtectConfig = configs.getRealm().copyFromRealm(configs.get(0));
                        totalTime = eyeProtectConfig.getTotalTime();

                        // A closed config stops a running timer; a later emission with isClose
                        // false starts a new one.
                        if (eyeProtectConfig.isClose()){

                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }else{

                            // Example: the last counted second was 6 minutes ago, and 360000 >=
                            // 300000, so both counters are zeroed and a fresh session begins; a
                            // rest time that already reached 5 minutes has the same effect.
                            if (System.currentTimeMillis() - eyeProtectConfig.getLastWatchTime() >= EyeProtectTimer.REST_TIME || eyeProtectConfig.getRestTime() >= EyeProtectTimer.REST_TIME){

                                eyeProtectConfig.setWatchTime(0);
                                eyeProtectConfig.setRestTime(0);
                                eyeProtectConfig.setLastWatchTime(System.currentTimeMillis());

                                configs.getRealm().executeTransaction(r -> {

                                    r.copyToRealmOrUpdate(eyeProtectConfig);
                                });
                            }

                            // countDownTimer returns at once if a timer exists, so repeated
                            // emissions never start a second one.
                            countDownTimer();

                        }

                    }
                },LogAction::print);
    }

    private void countDownTimer(){

        if (timer != null){
            return;
        }

        timer = new RxTimer();

        // Ticks every 1000 ms, and each tick adds one second to either watch time or rest time.
        timer.interval(1000, number -> {

            if (!reset){

                // Example: total 3600000 and watch 3599000 gives 3600000 <= 3600000, so this tick
                // counts rest instead of watch time. Rest stops growing at REST_TIME, but the
                // listener is still told on every tick.
                if (eyeProtectConfig.getTotalTime() <= eyeProtectConfig.getWatchTime() + 1000){
                    if (eyeProtectConfig.getRestTime() < REST_TIME){
                        eyeProtectConfig.setRestTime( eyeProtectConfig.getRestTime() +  1000);
                    }

                    if (listener != null) {
                        listener.startEyeProtect(eyeProtectConfig.getRestTime());
                    }
                }else{
                    eyeProtectConfig.setWatchTime(eyeProtectConfig.getWatchTime() + 1000);
                    // Stamped on each watched second, so the staleness check on a later emission
                    // measures from the last counted second.
                    eyeProtectConfig.setLastWatchTime(System.currentTimeMillis());
                }


            }else{

                // Only watch time is cleared here; rest time keeps its value.
                eyeProtectConfig.setWatchTime(0);
                reset = false;

                if (listener != null) {
                    listener.startEyeProtect(REST_TIME);
                }
            }


            // Saves the changed copy on every tick, including reset ticks.
            DatabaseHelper.DBInstance().executeTransaction(r -> {
                r.copyToRealmOrUpdate(eyeProtectConfig);
            });

        });
    }

    @SuppressLint("CheckResult")
    private void subscribeUserInfo(){

        subscribeEyeProtectConfig();
    }

    public interface EyeProtectListener{
        void startEyeProtect(long restTime);
    }

    public enum EyeProtectAction{
        UNKONWN,
        SHOW_COVER,
        CLOSE_COVER
    }

    /**
     * Returns the value taken from the latest config emission, not the live timer state.
     */
    public long getTotalTime() {
        return totalTime;
    }

}
