/*
 * Checks how the SDK starts up. The first test checks what the shipped Application stored, and
 * another checks a pushed message shown from the test server. Others check Application callbacks
 * forwarded to a proxy plugin named in an asset, the fallback when a plugin class cannot be
 * loaded, and secondary dex installation. Several tests build an Application whose assets hold one
 * file written to a temporary zip, so the code under test reads that config. RecordingProxy
 * records its calls in a static list, so a test that uses it clears the list first.
 */
package com.obvadex.union.inner;

import com.obvadex.union.TestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Configuration;

import com.obvadex.union.api.EgApplication;
import com.obvadex.union.impl.EGame92hwanSDKPlugin;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.link.ISdkApplication;
import com.obvadex.union.link.MySdkPlugin;
import com.obvadex.union.save.AppPreferences;
import com.obvadex.union.stub.SdkServerStub;
import com.obvadex.union.utils.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import dalvik.system.PathClassLoader;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

public class StartupTest extends TestSupport {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void egApplicationStartsTheSdkWithTheShippedChannel() throws Exception {
        // The test calls nothing itself. Robolectric has already created the EgApplication, so
        // these checks read what its start-up left in SDKControler.
        assertTrue(RuntimeEnvironment.getApplication() instanceof EgApplication);
        assertTrue(SDKControler.isInit());
        assertTrue(SDKControler.getSDKPlugin() instanceof EGame92hwanSDKPlugin);
        assertEquals("92", SDKControler.getSDKPlugin().getSdkId());
        // The SDK params are a JSON string in which appid is text, while getAppId returns the same
        // value as an int.
        assertEquals("10086", new JSONObject(SDKControler.getSDKPlugin().getSDKParams()).getString("appid"));
        assertEquals(10086, SDKControler.getAppId());
        assertEquals("example-app-key", SDKControler.getAppKey());
        assertEquals("92hwan", SDKControler.getChannelId());
        assertEquals(1, SDKControler.getOrientation());
        assertEquals("example", SDKControler.getSDKConfig().getExtra());
        // The Application's start-up has been counted exactly once.
        assertEquals(1, AppPreferences.getInstance().getStartTimes());
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "egsdk").isDirectory());
    }

    @Test
    public void aPushedTextMessageIsShownAsAToast() throws Exception {
        SdkServerStub.start();

        // The toast is waited for, not read at once, because the reply may arrive after
        // requestPushMessage returns. The toast shows the message title and content joined by a
        // newline.
        AppUtil.requestPushMessage();

        waitForToast("公告\n欢迎来到游戏 10086");
    }

    @Test
    public void proxyApplicationPluginGetsEachForwardedCall() throws Exception {
        // calls is static and shared by every RecordingProxy, so entries from an earlier run are
        // removed first.
        RecordingProxy.calls.clear();
        // getName gives the binary name of this nested class, with a dollar sign before
        // RecordingProxy.
        String config = "{\"plugin_name\":\"" + RecordingProxy.class.getName() + "\"}";
        Application app = appWithAssets("eg_application.bin", config);

        ApplicationHelper helper = new ApplicationHelper(app);
        helper.attachBaseContext(app);
        helper.onCreate();
        helper.onConfigurationChanged(new Configuration());

        // The whole config text reaches onApplicationPluginCreate first. The attach, create and
        // configuration callbacks follow in the order the helper forwarded them.
        assertEquals(Arrays.asList("plugin " + config, "attach", "create", "configuration"), RecordingProxy.calls);
        assertTrue(helper.getSDKApplication() instanceof RecordingProxy);
    }

    @Test
    public void aPluginClassThatCannotBeLoadedFallsBackToMySdkPlugin() throws Exception {
        // The named class does not exist, so createSDKPlugin falls back to MySdkPlugin. The
        // expected id is 10000, not the sdk_id 7 in the config.
        Application app = appWithAssets("eg_sdk.bin", "{\"plugin_name\":\"com.example.NoSuchPlugin\",\"sdk_id\":\"7\"}");

        AbsSdkPlugin plugin = PluginsManager.createSDKPlugin(app);

        assertTrue(plugin instanceof MySdkPlugin);
        assertEquals("10000", plugin.getSdkId());
    }

    @Test
    public void multiDexAppendsEntriesToThePathClassLoader() throws Exception {
        // The element count is read before the install, so the check holds however many elements
        // the new loader starts with.
        PathClassLoader loader = new PathClassLoader("", getClass().getClassLoader());
        int before = dexElements(loader).length;

        // One dex folder is passed in, so exactly one element is expected to be added.
        MultiDex.installSecondaryDexes(loader, tmp.newFolder("opt"), Arrays.asList(tmp.newFolder("dex")));

        assertEquals(before + 1, dexElements(loader).length);
    }

    /**
     * Reads the loader's pathList field and then that object's dexElements array. Each field is
     * made accessible before it is read.
     */
    private static Object[] dexElements(ClassLoader loader) throws Exception {
        Field pathList = ReflectionUtils.getDeclaredField(loader, "pathList");
        pathList.setAccessible(true);
        Object list = pathList.get(loader);
        Field elements = ReflectionUtils.getDeclaredField(list, "dexElements");
        elements.setAccessible(true);
        return (Object[]) elements.get(list);
    }

    /**
     * The test's Application, whose assets are one file in a package of its own.
     */
    private Application appWithAssets(String name, String text) throws Exception {
        // The file is stored under assets/ because AssetManager looks up asset names there once
        // the zip is added as an asset path.
        File apk = tmp.newFile("assets.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + name));
            zip.write(text.getBytes("UTF-8"));
            zip.closeEntry();
        }
        // AssetManager's no-argument constructor and addAssetPath are hidden Android APIs, so both
        // are reached through reflection.
        final AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        return new Application() {
            {
                // The Robolectric application is attached as the base context, so every other
                // Context call works normally. Only getAssets is overridden, to return the test
                // zip.
                attachBaseContext(RuntimeEnvironment.getApplication());
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    /**
     * A channel's proxy application plugin, as one would name it in eg_application.bin.
     */
    public static class RecordingProxy implements ISdkApplication {
        static final List<String> calls = new ArrayList<String>();

        @Override
        public void onApplicationPluginCreate(String pluginConfig) {
            calls.add("plugin " + pluginConfig);
        }

        @Override
        public void onProxyAttachBaseContext(android.content.Context base) {
            calls.add("attach");
        }

        @Override
        public void onProxyCreate() {
            calls.add("create");
        }

        @Override
        public void onProxyConfigurationChanged(Configuration newConfig) {
            calls.add("configuration");
        }
    }
}
