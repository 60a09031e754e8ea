package com.cyreto.goodsorderinventory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import soapservice.SoapService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher under Robolectric, as a user would: the splash screen, its
 * time, then the screen it opens. Prints that screen's class and texts and writes a PNG of it
 * to target/screens. The app talks to the web service's stand-in, started here.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		startService();
		Activity screen = launch();
		System.out.println("Screen: " + screen.getClass().getName());
		System.out.println(texts(screen.getWindow().getDecorView()));
		System.out.println("Picture: " + png(screen));
	}

	/** Starts the web service's stand-in in-process and points the app at it. */
	static SoapService startService() throws Exception {
		File dir = Files.createTempDirectory("service").toFile();
		SoapService service = new SoapService(dir, new File("stubs/soapservice/links.properties"));
		System.setProperty("goods.service.url", service.start(0));
		return service;
	}

	/** Builds the launcher activity, lets the splash time pass and shows the activity it starts. */
	static Activity launch() {
		Robolectric.buildActivity(GoodsOrderSplashScreen.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return follow();
	}

	/** Builds and shows the activity that the given one started last. */
	static Activity follow() {
		return follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Builds and shows the activity that an intent names. */
	static Activity follow(Intent next) {
		try {
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(cls, next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			return screen;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts that the view tree shows, one line each. */
	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				out.append(shown).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window into target/screens/ClassName.png. */
	static File png(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
		int height = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
		root.measure(width, height);
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		return file;
	}
}
