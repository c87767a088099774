/*
 * Robolectric runs that start the app at a 360 by 640 dp, xhdpi phone size and print what it
 * shows, not tests that assert anything. start launches whatever activity the manifest names as
 * launcher, waits on AppTest until the card has loaded, draws the window into target/start.png and
 * prints the card's title and module names. webCall passes one query string to an AppTest
 * container and prints the screen that the call started, along with what came back to the page.
 * GraphicsMode NATIVE is what makes the drawn picture hold real pixels.
 */
package com.quaralia.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quaralia.app.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.FileOutputStream;

/** Runs of the app, not tests (see README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Run {
    /** The launcher page as Android starts it, at phone size. */
    @Test
    public void start() throws Exception {
        // The launcher intent comes from the package manager, so the run starts the activity that
        // the manifest declares, just as a home screen would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.quaralia.app");
        // The class named in the intent is built with Robolectric and cast to MainActivity, so a
        // launcher of any other class fails here with a ClassCastException.
        MainActivity page = (MainActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The picture is taken only after the condition given to AppTest.await holds, that the
        // card lists ten items, so it shows the loaded list rather than an empty card.
        AppTest.await(() -> AppTest.items(page.card).size() == 10);
        View screen = page.getWindow().getDecorView();
        // The bitmap takes the decor view's size after layout, which is in pixels, so at xhdpi
        // (density 2) the 360 dp width comes to 720 pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if the target folder does not exist.
        picture.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/start.png"));
        System.out.println(page.card.navTitle.getText());
        page.card.cardManager.getModules().forEach(module -> System.out.println("  " + module.modulename));
    }

    /** The web container's part: one page call to NavigationPlugin (-Dcall). */
    @Test
    public void webCall() {
        AppTest container = new AppTest();
        // The "call" system property replaces the default query, which asks for goContactDetail
        // with userguid u1, and a null result means that no screen was started.
        IntentForResult started = container.call(System.getProperty("call", "method=goContactDetail&userguid=u1"));
        System.out.println(started == null ? "no screen" : started.intent.getComponent().getShortClassName() + " "
                + started.intent.getExtras() + " requestCode " + started.requestCode + "; the page got " + container.answers);
    }
}
