/*
 * Launches the example activity under Robolectric, with native graphics, against an HttpServer on
 * a free local port that serves PNG bytes from a map and records every path it is asked for.
 * Downloads run on real background threads. Their results reach the views only when the main
 * looper is idled, so waitFor alternates between idling and sleeping until a condition holds.
 * Views are found by a breadth-first walk from the decor view, and each test checks texts, bitmap
 * widths, cache files or activity state.
 */
package com.tencent.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.detail.AppDetailView;
import com.tencent.graphics.BitmapLoader;
import com.tencent.graphics.ByteKeyEncoder;
import com.tencent.media.ConfigKeys;
import com.tencent.media.DipUtils;
import com.tencent.view.ImageGallery;
import com.tencent.view.RemoteImageView;
import com.tencent.view.ThumbnailBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Runs the example host against an image server on this machine. Screenshot n is served
 * 100 + 10 * n pixels wide, so a slot's width tells which image it holds; the loading placeholder
 * is 229 wide.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailExampleTest
{
	private static final int PLACEHOLDER_WIDTH = 229;

	/**
	 * Handler threads read this map while requests are served; it maps a request path to its PNG
	 * bytes.
	 */
	private final Map<String, byte[]> served = new ConcurrentHashMap<>();
	/**
	 * Synchronized because handler threads append to it while the test thread calls contains
	 * inside waitFor.
	 */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	private HttpServer server;
	private File cacheDir;

	private DetailExampleActivity activity;
	private ImageGallery gallery;
	private ThumbnailBar bar;
	private View content;

	@Before
	public void startServer() throws IOException
	{
		// Storage must be mounted for the page to fill in or cache anything; one test later
		// switches it off.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The same folder the page caches into: baseDirName plus the dirName "farm" that the
		// activity sets.
		cacheDir = new File(Environment.getExternalStorageDirectory(), ConfigKeys.baseDirName + "farm");
		// Widths come out as 110, 120 and 130 for shots 1 to 3.
		for (int n = 1; n <= 3; n++)
			served.put("/shot" + n + ".png", png(100 + 10 * n, 160, Color.RED));
		served.put("/icon.png", png(48, 48, Color.GREEN));
		// Port 0 lets the system pick a free port, which baseUrl later reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(path);
			byte[] body = served.get(path);
			if (body == null)
			{
				// A length of -1 sends no body. HttpURLConnection then throws on getInputStream,
				// so fetch reports failure.
				exchange.sendResponseHeaders(404, -1);
			}
			else
			{
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody())
				{
					out.write(body);
				}
			}
			// Closing the exchange completes the response for the client.
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer()
	{
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		server.stop(0);
	}

	@Test
	public void showsTheAppsTexts() throws Exception
	{
		launch();
		List<String> texts = texts(activity.getWindow().getDecorView());
		assertTrue(texts.contains("星际农场"));
		assertTrue(texts.contains("种田、养殖、开拓星球"));
		assertTrue(texts.contains("在遥远的星球上经营你自己的农场。"));
		assertTrue(texts.contains("类型：休闲益智"));
		assertTrue(texts.contains("版本：1.2.0"));
		// 3000 / 1024 = 2.9296875, cut to two decimals gives 2.92.
		assertTrue(texts.contains("大小: 2.92M"));
		// The intro's HTML has been rendered: the bold tag leaves only its text, and <br/> becomes
		// a newline.
		assertTrue(texts.contains("星际农场是一款休闲经营游戏。\n种下作物，喂养动物，建造基地。"));
	}

	@Test
	public void fetchedScreenshotsReplaceTheirPlaceholders() throws Exception
	{
		launch();
		assertEquals(3, gallery.getAdapter().getCount());
		// Each slot holds the 229-wide placeholder until its own fetch lands, so the widths tell
		// when all three have loaded.
		waitFor(() -> galleryWidth(0) == 110 && galleryWidth(1) == 120 && galleryWidth(2) == 130);
		for (int n = 1; n <= 3; n++)
			assertTrue(new File(cacheDir, "shot" + n + ".png.dat").isFile());
		// The bar shows two thumbnails even though the gallery holds three screenshots.
		assertEquals(2, bar.getChildCount());
		// assertSame shows that a thumbnail and its gallery slot share one Bitmap object.
		assertSame(gallery.getAdapter().getItem(0), thumbnail(0));
		assertSame(gallery.getAdapter().getItem(1), thumbnail(1));
		assertEquals(Color.RED, thumbnail(0).getPixel(5, 5));
	}

	@Test
	public void fetchesAndShowsTheIcon() throws Exception
	{
		launch();
		RemoteImageView icon = find(activity.getWindow().getDecorView(), RemoteImageView.class);
		// Waits until the icon's drawable is the fetched 48-wide bitmap and no longer whatever it
		// showed first.
		waitFor(() -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 48);
		assertEquals(Color.GREEN, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(5, 5));
		assertTrue(new File(cacheDir, "icon.png.dat").isFile());
	}

	@Test
	public void thumbnailOpensTheGalleryAndTapOrBackClosesIt() throws Exception
	{
		launch();
		bar.getChildAt(1).performClick();
		assertGalleryOpenAt(1);
		// Tapping the selected item closes the gallery, just as a back press does below.
		gallery.performItemClick(gallery.getSelectedView(), 1, 1);
		assertGalleryClosed();

		bar.getChildAt(0).performClick();
		assertGalleryOpenAt(0);
		activity.onBackPressed();
		assertGalleryClosed();
		// The first back press only closed the gallery, so the activity is still running.
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void flingMovesOneScreenshot() throws Exception
	{
		launch();
		bar.getChildAt(0).performClick();
		idle();
		long now = SystemClock.uptimeMillis();
		// The finger goes down at x 250 and moves to x 200, which is a 50-pixel drag to the left.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, 200, 0);
		MotionEvent move = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 200, 200, 0);
		// A scroll followed by a fast leftward fling should advance exactly one item, from 0 to 1.
		gallery.onScroll(down, move, 50, 0);
		gallery.onFling(down, move, -3000, 0);
		// The paused looper's clock stands still, so each step moves it 20 ms and runs one task
		// until the fling settles. The 500-step cap keeps an endless animation from hanging the
		// test.
		for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++)
		{
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(1, gallery.getSelectedItemPosition());
	}

	@Test
	public void shareStartsAChooserWithNameAndDownloadUrl() throws Exception
	{
		launch();
		button("分享").performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("分享给朋友", chooser.getStringExtra(Intent.EXTRA_TITLE));
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("星际农场"));
		assertTrue(text.contains(baseUrl() + "/farm.apk"));
	}

	@Test
	public void downloadReachesTheHost() throws Exception
	{
		launch();
		// Cleared so that the first entry under TAG is the one produced by the click.
		ShadowLog.clear();
		// Unpressed, the button's background keeps the 40dp height that the pressed one has.
		assertEquals(DipUtils.dip2px(activity, 40), button("免费下载").getBackground().getIntrinsicHeight());
		button("免费下载").performClick();
		assertTrue(ShadowLog.getLogsForTag(DetailExampleActivity.TAG).get(0).msg.startsWith("download"));
	}

	@Test
	public void closeReachesTheHostsExit() throws Exception
	{
		launch();
		button("关闭").performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sizeIsRoundedUpInKOrTruncatedInM() throws Exception
	{
		launch();
		AppDetailView view = find(activity.getWindow().getDecorView(), AppDetailView.class);
		view.setSize(300.2f);
		assertTrue(texts(view).contains("大小: 301K"));
		view.setSize(1024f);
		assertTrue(texts(view).contains("大小: 1024K"));
		view.setSize(3000f);
		assertTrue(texts(view).contains("大小: 2.92M"));
	}

	@Test
	public void withoutStorageNothingIsFilledUntilALaterCall() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		launch();
		// With storage removed, the body has none of the app's texts.
		assertFalse(texts(content).contains("星际农场"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The same instance that onCreate already called. This second call fills the texts and
		// starts the fetches.
		find(activity.getWindow().getDecorView(), AppDetailView.class).loadImages();
		assertTrue(texts(content).contains("星际农场"));
		waitFor(() -> galleryWidth(0) == 110 && galleryWidth(1) == 120);
		assertEquals(2, bar.getChildCount());
		assertSame(gallery.getAdapter().getItem(1), thumbnail(1));
	}

	@Test
	public void cachedScreenshotIsShownWithoutAFetch() throws Exception
	{
		cacheDir.mkdirs();
		// A 90-wide blue image sits in the cache before launch, a width no served screenshot has.
		Files.write(new File(cacheDir, "shot1.png.dat").toPath(), png(90, 160, Color.BLUE));
		launch();
		// Checked without waitFor: the cached image is in place as soon as launch returns.
		assertEquals(90, galleryWidth(0));
		waitFor(() -> galleryWidth(1) == 120 && galleryWidth(2) == 130);
		// The cached screenshot was never requested, while the other two were fetched.
		assertFalse(requests.contains("/shot1.png"));
	}

	@Test
	public void failedFetchLeavesThePlaceholderAndNoFile() throws Exception
	{
		served.remove("/shot2.png");
		launch();
		// Waits until the server has answered the 404 and the neighbouring slots have loaded.
		waitFor(() -> requests.contains("/shot2.png") && galleryWidth(0) == 110 && galleryWidth(2) == 130);
		// The sleep gives any late result time to be posted, and idle then applies it, so the
		// checks below do not pass merely because that result was still on its way.
		Thread.sleep(300);
		idle();
		assertEquals(PLACEHOLDER_WIDTH, galleryWidth(1));
		assertEquals(PLACEHOLDER_WIDTH, thumbnail(1).getWidth());
		// No cache file is left: fetch deleted its ".part" copy and never renamed it.
		assertFalse(new File(cacheDir, "shot2.png.dat").exists());
	}

	@Test
	public void loaderGivesNullForAMissingFileOrUnmountedStorage() throws Exception
	{
		File file = new File(Environment.getExternalStorageDirectory(), "present.png");
		Files.write(file.toPath(), png(10, 10, Color.BLUE));
		String missing = new File(file.getParent(), "missing.png").getPath();
		// A path with no file gives null from both loaders.
		assertNull(BitmapLoader.loadBitmap(RuntimeEnvironment.getApplication(), missing));
		assertNull(BitmapLoader.loadDrawable(RuntimeEnvironment.getApplication(), missing));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Even an existing file gives null while storage is unmounted.
		assertNull(BitmapLoader.loadBitmap(RuntimeEnvironment.getApplication(), file.getPath()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Bitmap loaded = BitmapLoader.loadBitmap(RuntimeEnvironment.getApplication(), file.getPath());
		assertEquals(10, loaded.getWidth());
		// A second load of the same path returns the very same Bitmap object.
		assertSame(loaded, BitmapLoader.loadBitmap(RuntimeEnvironment.getApplication(), file.getPath()));
	}

	@Test
	public void encoderTakesItsKeyThroughKeyStrings()
	{
		assertEquals("", ByteKeyEncoder.encode(""));
	}

	private void launch()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailExampleActivity.class)
				.putExtra(DetailExampleActivity.EXTRA_BASE_URL, baseUrl());
		// setup() drives the activity through create, start, resume and visible, so onCreate has
		// already called loadImages.
		activity = Robolectric.buildActivity(DetailExampleActivity.class, intent).setup().get();
		View root = activity.getWindow().getDecorView();
		gallery = find(root, ImageGallery.class);
		bar = find(root, ThumbnailBar.class);
		// content is the first child of the gallery's parent, the page body that the gallery hides
		// while it is open, as the assertions below check.
		content = ((ViewGroup) gallery.getParent()).getChildAt(0);
	}

	private String baseUrl()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void assertGalleryOpenAt(int position)
	{
		assertEquals(View.VISIBLE, gallery.getVisibility());
		assertEquals(View.GONE, content.getVisibility());
		assertEquals(position, gallery.getSelectedItemPosition());
	}

	private void assertGalleryClosed()
	{
		assertEquals(View.GONE, gallery.getVisibility());
		assertEquals(View.VISIBLE, content.getVisibility());
	}

	private int galleryWidth(int index)
	{
		// The gallery adapter's items are Bitmaps, and the placeholder is one too.
		return ((Bitmap) gallery.getAdapter().getItem(index)).getWidth();
	}

	private Bitmap thumbnail(int index)
	{
		// Each bar child is an ImageView whose drawable is a BitmapDrawable.
		return ((BitmapDrawable) ((android.widget.ImageView) bar.getChildAt(index)).getDrawable()).getBitmap();
	}

	private Button button(String text)
	{
		// Searches only the page body, not the gallery or the bar.
		for (View view : all(content))
			if (view instanceof Button && text.equals(((Button) view).getText().toString()))
				return (Button) view;
		throw new AssertionError("no button " + text);
	}

	private static void idle()
	{
		// Runs every task already queued on the main looper, including results posted from
		// download threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets downloads run and their results reach the main thread until done holds. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		// Waits at most 10 s of real time, because the downloads run on real threads against a
		// real socket.
		long end = System.currentTimeMillis() + 10000;
		// idle runs before the first check and after every sleep, so posted results reach the
		// views before done is asked.
		for (idle(); !done.getAsBoolean(); idle())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private static byte[] png(int width, int height, int color)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the fill color decodes back exactly; the quality argument has no
		// effect on PNG.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static <T> T find(View root, Class<T> type)
	{
		// Returns the first match in breadth-first order from root.
		for (View view : all(root))
			if (type.isInstance(view))
				return type.cast(view);
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static List<String> texts(View root)
	{
		List<String> texts = new ArrayList<>();
		// Button is a TextView, so button labels appear in this list too.
		for (View view : all(root))
			if (view instanceof TextView)
				texts.add(((TextView) view).getText().toString());
		return texts;
	}

	private static List<View> all(View root)
	{
		List<View> views = new ArrayList<>();
		views.add(root);
		// The index loop runs over a list that grows as children are appended and re-reads size()
		// on each pass, which gives a breadth-first walk without recursion.
		for (int i = 0; i < views.size(); i++)
			if (views.get(i) instanceof ViewGroup)
				for (int j = 0; j < ((ViewGroup) views.get(i)).getChildCount(); j++)
					views.add(((ViewGroup) views.get(i)).getChildAt(j));
		return views;
	}
}
