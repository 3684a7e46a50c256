package com.belvotec.gspromotion.base;

import com.belvotec.gspromotion.http.PersistentCookieStore;
import com.belvotec.gspromotion.http.RetrofitClient;
import com.belvotec.gspromotion.manager.CourseManager;
import com.belvotec.gspromotion.manager.PushManager;
import com.belvotec.gspromotion.manager.UpdateManager;
import com.belvotec.gspromotion.manager.UserManager;
import com.belvotec.gspromotion.manager.WxManager;
import com.belvotec.gspromotion.util.ProgressDialogUtils;
import com.belvotec.gspromotion.util.SharedPreferencesUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import backend.BackendServer;

/**
 * MyApplication as Robolectric, the host, needs it. Each test starts the app as a new process
 * would: without the singletons an earlier test left in the shared class loader, and talking to
 * the backend stand-in, started once with the sample data in stubs/. Fresco runs without its
 * native code, which this host lacks, and the process has its real pid (Bugly reads /proc/pid).
 */
public class TestMyApplication extends MyApplication {
    private static BackendServer sBackend;

    @Override
    public void onCreate() {
        startBackend();
        clearSingletons();
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        CrashReport.setServerUrl(sBackend.getUrl() + "bugly");
        super.onCreate();
    }

    @Override
    protected void initFresco() {
        SoLoader.setInTestMode();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }

    private static synchronized void startBackend() {
        if (sBackend == null) {
            try {
                sBackend = BackendServer.start(new File("stubs/backend/data.json"), new File("stubs/backend/oss"));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("gspromotion.server_url", sBackend.getUrl());
        }
    }

    /**
     * What a process restart clears: each class's static field of its own type, its singleton.
     */
    public static void clearSingletons() {
        Class<?>[] classes = {RetrofitClient.class, PersistentCookieStore.class, UserManager.class, PushManager.class,
                CourseManager.class, UpdateManager.class, WxManager.class, SharedPreferencesUtils.class,
                ProgressDialogUtils.class, PushAgent.class, EventBus.class};
        try {
            for (Class<?> c : classes) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && field.getType() == c) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
