package com.bravovio.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.bravovio.task.PoolRegistry;
import com.bravovio.task.Task;
import com.bravovio.xml.XmlBinder;
import com.bravovio.xml.annotation.XmlAttribute;
import com.bravovio.xml.annotation.XmlElement;
import com.bravovio.xml.annotation.XmlRoot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void base64RoundTripsWithEachFlag() {
        // 200 is not a multiple of 3 (200 = 66 * 3 + 2), so the output ends in one "=" and padding
        // is tested.
        byte[] data = new byte[200];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (i * 7 + 250);
        String standard = java.util.Base64.getEncoder().encodeToString(data);

        assertEquals(standard, Base64.encodeToString(data, Base64.NO_WRAP));
        String wrapped = Base64.encodeToString(data, Base64.DEFAULT);
        // DEFAULT breaks the 268 characters into lines of 76, 76, 76 and 40 and adds a final "\n"
        // that the MIME encoder leaves out.
        assertEquals(java.util.Base64.getMimeEncoder(76, "\n".getBytes()).encodeToString(data) + "\n", wrapped);
        assertTrue(Base64.encodeToString(data, Base64.CRLF).contains("\r\n"));
        // URL_SAFE uses "-" and "_" in place of "+" and "/"; NO_PADDING drops the "=".
        String urlSafe = Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        assertEquals(java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(data), urlSafe);

        assertArrayEquals(data, Base64.decode(Base64.encode(data, Base64.DEFAULT), Base64.DEFAULT));
        assertArrayEquals(data, Base64.decode(urlSafe.getBytes(), Base64.URL_SAFE));
        assertArrayEquals("ab".getBytes(), Base64.decodeString("YWI=", Base64.DEFAULT));
        try {
            // "*" is outside the alphabet, so decoding must throw IllegalArgumentException.
            Base64.decodeString("YW*=", Base64.DEFAULT);
            throw new AssertionError("bad input was accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @XmlRoot(path = "user")
    public static class User {
        @XmlAttribute(path = "id")
        public int id;
        @XmlElement(path = "name")
        public String name;
        @XmlElement(path = "scores/score")
        public int[] scores;
    }

    @Test
    public void xmlBinderFillsAnnotatedClass() {
        // The user element is found inside the reply wrapper, and the unmapped other element is
        // ignored.
        User user = XmlBinder.fromXml("<reply><user id=\"42\"><name>Ann</name><other>x</other>"
                + "<scores><score>3</score><score>5</score></scores></user></reply>", User.class);
        assertEquals(42, user.id);
        assertEquals("Ann", user.name);
        assertArrayEquals(new int[] { 3, 5 }, user.scores);
        // Without a user element the result is null, not an empty User.
        assertNull(XmlBinder.fromXml("<error>no</error>", User.class));
    }

    @XmlRoot
    public static class Prices {
        @XmlElement(path = "price")
        public double[] prices;
        @XmlElement(path = "count")
        public Integer count;
        @XmlElement(path = "name")
        public String name;
    }

    @Test
    public void xmlBinderFillsDoubleArray() {
        Prices prices = XmlBinder.fromXml("<prices><price>1.5</price><price>2</price></prices>", Prices.class);
        assertArrayEquals(new double[] { 1.5, 2 }, prices.prices, 0);
    }

    @Test
    public void xmlBinderReadsPastUnboundFieldType() {
        // count is an Integer, which the binder need not fill, but name after it must still be
        // read.
        Prices prices = XmlBinder.fromXml("<prices><count>3</count><name>Ann</name></prices>", Prices.class);
        assertEquals("Ann", prices.name);
    }

    @Test
    public void poolRunsEveryTaskWithinItsSize() throws InterruptedException {
        final AtomicInteger running = new AtomicInteger();
        final AtomicInteger most = new AtomicInteger();
        final CountDownLatch done = new CountDownLatch(8);
        // Two workers and eight 30 ms tasks: the peak count of running tasks must reach 2 and
        // never 3.
        PoolRegistry.setPoolSize("test", 2);
        for (int i = 0; i < 8; i++) {
            PoolRegistry.addTask("test", new Task() {
                @Override
                protected void doWork() {
                    most.accumulateAndGet(running.incrementAndGet(), Math::max);
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException ignored) {
                    }
                    running.decrementAndGet();
                    done.countDown();
                }
            });
        }
        // Eight tasks, two at a time, take about 120 ms, so 10 s only guards against a hung pool.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(2, most.get());
    }

    @Test
    public void preferencesAndPropertiesKeepValues() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.setApplication(app);
        PreferenceUtils.putString(app, "user_token", "t1");
        assertEquals("t1", PreferenceUtils.getString(app, "user_token", null));
        // After a null put the getter returns null, not the "def" passed to it.
        PreferenceUtils.putStringToDefault("user_token", null);
        assertNull(PreferenceUtils.getStringFromDefault("user_token", "def"));
        PreferenceUtils.putIntToPrefs("other", "page", 3);
        assertEquals(3, PreferenceUtils.getIntFromPrefs("other", "page", 0));

        assertNull(PropertiesStorage.getProperty("udid"));
        PropertiesStorage.setProperty("udid", "u-1");
        PropertiesStorage.setProperty("sid", "9");
        assertEquals("u-1", PropertiesStorage.getProperty("udid"));
        assertEquals("9", PropertiesStorage.getProperty("sid"));
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(
                Environment.getExternalStorageDirectory() + "/truecolor/data.properties")) {
            saved.load(in);
        }
        assertEquals("u-1", saved.getProperty("udid"));
    }
}
