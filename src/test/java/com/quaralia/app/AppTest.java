/*
 * Robolectric tests that drive the app through its screens, the navigation plugin and the module
 * card controller. A shared web container activity acts as the caller, and a RequestCallback
 * records each plugin answer as success or failure. Helpers run the main looper until background
 * work posts back, walk view trees, and build whatever activity the previous call asked for. Each
 * test checks visible text, started intents or returned extras.
 */
package com.quaralia.app;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.google.gson.JsonObject;
import com.quaralia.app.bean.RoleBean;
import com.quaralia.app.plugin.NavigationPlugin;
import com.quaralia.app.sp.url.UrlParams;
import com.quaralia.app.sp.widget.cardviewold.*;
import com.quaralia.app.view.*;
import com.quaralia.app.widget.chooseperson.ChoosePersonActivity;
import com.quaralia.app.widget.modulecard.*;
import com.quaralia.core.net.RequestCallback;
import com.quaralia.ejs.view.EJSWebLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The jobs, as Android, the web container and a page run them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The plugin's answers in call order; tests compare the whole list.
     */
    final List<String> answers = new ArrayList<>();
    final RequestCallback<JsonObject> page = new RequestCallback<JsonObject>() {
        @Override
        public void onResponse(JsonObject response) {
            answers.add("success");
        }

        @Override
        public void onFailure(int errorCode, String errorText) {
            answers.add("failure");
        }
    };
    final NavigationPlugin plugin = new NavigationPlugin();
    /**
     * Built fresh for each test; most plugin calls start their screens from it.
     */
    final EJSWebLoader web = setupActivity(EJSWebLoader.class);
    /**
     * The folder that DownloadActivity writes to and that FileManageActivity lists by default.
     */
    final File folder = DownloadActivity.getDownloadFolder(web);

    /** Runs the main looper until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 seconds in all,
        // so worker threads finish and their posted results run; the final assert fails the test
        // on timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T content(Activity activity, int... path) {
        // Starts at the content frame, so content(a, 0) is the view passed to setContentView, and
        // each further index steps into that view's children.
        View view = activity.findViewById(android.R.id.content);
        for (int i : path) {
            view = ((ViewGroup) view).getChildAt(i);
        }
        return (T) view;
    }

    static List<View> items(View root) {
        List<View> items = new ArrayList<>();
        // A view with id rl_root is one module cell; its children are not searched, so each cell
        // counts once.
        if (root.getId() == R.id.rl_root) {
            return List.of(root);
        }
        // Searches depth-first in child order, so the list indexes follow the layout order of the
        // cells.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            items.addAll(items(((ViewGroup) root).getChildAt(i)));
        }
        return items;
    }

    static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            // The key is the text before the first =, and the value is everything after it, so
            // c=eA== keeps eA==; every pair needs an =.
            params.put(pair.split("=")[0], pair.split("=", 2)[1]);
        }
        return params;
    }

    IntentForResult call(String query) {
        // Runs the plugin as the page would from the web container and returns the activity it
        // started for a result, or null.
        plugin.invoke(web, params(query), page);
        return shadowOf(web).getNextStartedActivityForResult();
    }

    static <T extends Activity> T open(Class<T> screen, IntentForResult started) {
        // Checks that the intent targets the expected screen, then builds that screen from the
        // same intent.
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String opened(Activity activity) {
        // The url extra of the next activity started from the given one, which is how module taps
        // open pages.
        return shadowOf(activity).getNextStartedActivity().getStringExtra("url");
    }

    @Test
    public void launcherCardShowsOpensAndManagesModules() throws Exception {
        MainActivity main = setupActivity(MainActivity.class);
        WpModuleCard_old card = main.card;
        ImageView icon = card.findViewById(R.id.iv_icon);
        // Waits for all ten cells and the icon image, both of which appear only after asynchronous
        // work.
        await(() -> items(card).size() == 10 && icon.getDrawable() != null);
        assertEquals(R.mipmap.img_apply_normal, shadowOf(icon.getDrawable()).getCreatedFromResId());
        List<View> items = items(card);
        assertEquals("Favourite modules 3 99+", card.navTitle.getText() + " " + text(items.get(0).findViewById(R.id.tv_tips))
                + " " + text(items.get(2).findViewById(R.id.tv_tips)));
        assertEquals(View.GONE, items.get(1).findViewById(R.id.tv_tips).getVisibility());
        items.get(1).performClick();
        assertEquals("calendar.html", opened(main));
        // Cell 1 of the second page opens notes.html through the card's own click handler.
        card.viewPager.setCurrentItem(1);
        card.onItemClick(null, null, 1);
        assertEquals("notes.html", opened(main));

        // The nav button starts the manage screen for a result. Tapping its first cell moves the
        // first favourite out and saves; handing the OK result back makes the card reload, so
        // Calendar comes first.
        card.navButton.performClick();
        IntentForResult manage = shadowOf(main).getNextStartedActivityForResult();
        ModuleCardManageActivity screen = open(ModuleCardManageActivity.class, manage);
        await(() -> items(content(screen)).size() == 10);
        items(content(screen)).get(0).performClick();
        shadowOf(main).receiveResult(manage.intent, shadowOf(screen).getResultCode(), null);
        await(() -> card.cardManager.getModules().get(0).modulename.equals("Calendar"));
    }

    @Test
    public void cardPagingAndLayoutRules() throws Exception {
        MainActivity main = setupActivity(MainActivity.class);
        WpModuleCard_old card = main.card;
        await(() -> card.viewPager.getAdapter() != null);
        // Pads the favourites to 19 by repeating the first one, then rebuilds; the asserts expect
        // 3 pages, 3 indicator dots and 3 modules on the third page.
        while (card.cardManager.getModules().size() < 19) {
            card.cardManager.getModules().add(card.cardManager.getModules().get(0));
        }
        card.rebuildPages();
        assertEquals("3 3 3", card.viewPager.getAdapter().getCount() + " " + card.pointLayout.getChildCount() + " "
                + card.getPageModules(2).size());
        // clampPageSize keeps 3 but turns 0 into 4.
        assertEquals("3 4", card.clampPageSize(3) + " " + card.clampPageSize(0));

        // With 1 as the second argument, the scroll view height is expected to be minHeight.
        card.setContent(new View(main), 1);
        assertEquals(card.minHeight, card.scrollView.getLayoutParams().height);
        // With the nav bar and the action hidden, the content's top and bottom padding should add
        // up to twice the card radius.
        card.hideNavBar();
        card.hideAction();
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.frm_card_radius) * 2,
                card.contentContainer.getPaddingTop() + card.contentContainer.getPaddingBottom());

        // Two separate cards must not share a content container id, a floating card's first child
        // is a FrameLayout, and the third button text carries tag 2.
        CardView_old flat = new CardView_old(main);
        assertTrue(new CardView_Float_old(main, null).getChildAt(0) instanceof FrameLayout);
        assertEquals(2, flat.buttonTexts[2].getTag());
        assertNotEquals(flat.contentContainer.getId(), card.contentContainer.getId());
    }

    @Test
    public void singleCardShowsOneGridAndHandsItsModules() throws Exception {
        MainActivity main = setupActivity(MainActivity.class);
        WpModuleSingleCard_old card = new WpModuleSingleCard_old(main, null, false, null);
        main.setContentView(card);
        // Expects one grid of 3 columns holding all 10 cells; cell 4 opens reports.html, and the
        // nav button hands all 10 modules to the manage screen in the modules extra.
        await(() -> items(card).size() == 10);
        RecyclerView grid = (RecyclerView) items(card).get(4).getParent();
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        items(card).get(4).performClick();
        assertEquals("reports.html", opened(main));
        card.navButton.performClick();
        Intent manage = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(10, ((List<?>) manage.getSerializableExtra("modules")).size());
    }

    static ModuleCardController load(List<RoleBean> roles) throws Exception {
        // A bare activity serves as the context, and the results list lets await wait for the
        // first callback.
        ModuleCardController controller = new ModuleCardController(setupActivity(Activity.class), roles);
        List<Object> results = new ArrayList<>();
        controller.setCallback(results::add);
        controller.loadModules();
        await(() -> !results.isEmpty());
        return controller;
    }

    static String names(ModuleCardController controller) {
        return controller.getModules().stream().map(module -> module.modulename).collect(Collectors.joining(" "));
    }

    @Test
    public void modulesFollowRolesAndFavourites() throws Exception {
        RoleBean clerk = new RoleBean();
        clerk.roleguid = "clerk";
        // The clerk role sees Approvals, an empty role list hides it, and null roles see all ten
        // modules.
        assertEquals("Mail Calendar Tasks Contacts Approvals Files News Notes", names(load(List.of(clerk))));
        assertEquals("Mail Calendar Tasks Contacts Files News Notes", names(load(List.of())));
        ModuleCardController all = load(null);
        // Saves module 9 and then module 0; the next load returns them in that saved order, Notes
        // Mail.
        all.saveFavourites(List.of(all.getModules().get(9), all.getModules().get(0)));
        assertEquals("Notes Mail", names(load(null)));
        // An empty favourites list leaves no module, so getResult is false.
        all.saveFavourites(List.of());
        assertEquals(false, load(null).getResult());
    }

    @Test
    public void downloadsOnceOpensAndReportsFailure() throws Exception {
        // Counts requests for /a.txt, which always answers with the 5 bytes of hello.
        int[] requests = {0};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.txt", exchange -> {
            requests[0]++;
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("hello".getBytes());
            exchange.close();
        });
        server.start();
        // The local server's base address; each call appends the rest of the query.
        String url = "method=goDownloadFile&url=http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            IntentForResult started = call(url + "a.txt&type=text/plain&autoopen=1&autostart=1");
            // Run 0 downloads the file and opens the viewer; run 1 finds a.txt already there,
            // reports Downloaded without a request, and opens it again.
            for (int run = 0; run < 2; run++) {
                DownloadActivity screen = open(DownloadActivity.class, started);
                await(() -> text(content(screen, 0)).equals("Downloaded") && screen.getTitle().equals("a.txt"));
                Intent view = shadowOf(screen).getNextStartedActivity();
                assertEquals("text/plain content", view.getType() + " " + view.getData().getScheme());
            }
            // One request across both runs shows that the second run reused the file.
            assertEquals(1, requests[0]);
            assertEquals(5, new File(folder, "a.txt").length());

            // The server has no handler for b, so the fetch fails; the filename extra names the
            // file c, and without autostart the status must be tapped.
            TextView status = content(open(DownloadActivity.class, call(url + "b&filename=c")), 0);
            status.performClick();
            await(() -> text(status).equals("Download failed"));
            assertFalse(new File(folder, "c").exists());
            // The failed download does not change the page's answers: both calls were answered
            // success.
            assertEquals("[success, success]", answers.toString());
        }
        finally {
            server.stop(0);
        }
    }

    @Test
    public void showsContactDetail() {
        // No userguid is passed, so the screen shows null for it.
        Activity screen = open(ContactDetailActivity.class, call("method=goContactDetail&sequenceid=42"));
        assertEquals("userguid: null\nsequenceid: 42 [success]", text(content(screen, 0)) + " " + answers);
    }

    @Test
    public void fileScreensListAndReturnFiles() throws Exception {
        // Created out of order to show that the list is sorted.
        new File(folder, "b").createNewFile();
        new File(folder, "a").createNewFile();
        FileManageActivity list = open(FileManageActivity.class, call("method=goShowDownloadFile&title=Mine&path=" + folder));
        assertEquals("Mine a", list.getTitle() + " " + list.getListAdapter().getItem(0));

        // Without a path the file screen lists the download folder, and the request code from the
        // query reaches startActivityForResult.
        IntentForResult select = call("method=goSelectDownloadFile&requestcode=3");
        assertEquals(3, select.requestCode);
        FileManageActivity screen = open(FileManageActivity.class, select);
        // Without a calling activity the tap would be ignored, so one is set.
        shadowOf(screen).setCallingActivity(web.getComponentName());
        // Row 1 is b after sorting.
        shadowOf(screen.getListView()).performItemClick(1);
        assertEquals(new File(folder, "b").getPath(), shadowOf(screen).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void selectPersonStartsTheChooserForItsResult() {
        Activity activity = setupActivity(Activity.class);
        // From a plain activity the chooser is started from that activity; issingle=1 arrives as
        // true and maxchoosecount as the string 2.
        plugin.invoke(activity, params("method=goSelectPerson&issingle=1&maxchoosecount=2&selectedusers=[]&requestcode=7"), page);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("7 true 2", started.requestCode + " " + started.intent.getBooleanExtra("issingle", false) + " "
                + started.intent.getStringExtra("maxchoosecount"));

        // From the web container, the port is expected to be recorded under OnPageResult on its
        // fragment.
        assertEquals(8, call("method=goSelectPerson&port=p1&requestcode=8").requestCode);
        assertEquals("p1", web.fragment.ports.get("OnPageResult"));
        // invokeInFragment with the container's fragment still starts the chooser from the web
        // activity.
        plugin.invokeInFragment(web, params("method=goSelectPerson&requestcode=9"), web.fragment, page);
        assertEquals(9, shadowOf(web).getNextStartedActivityForResult().requestCode);
    }

    String choose(boolean single, String selected, int... taps) {
        // Every run locks user c and caps checks at 2; c is listed last, after the selected users,
        // and must be disabled.
        ChoosePersonActivity.go(web, single, false, "2", selected, "[\"c\"]", 1);
        ChoosePersonActivity screen = open(ChoosePersonActivity.class, shadowOf(web).getNextStartedActivityForResult());
        ListView list = content(screen, 0, 0);
        assertFalse(list.getAdapter().isEnabled(list.getCount() - 1));
        for (int tap : taps) {
            shadowOf(list).performItemClick(tap);
        }
        content(screen, 0, 1).performClick();
        return shadowOf(screen).getResultIntent().getStringExtra("selectedusers");
    }

    @Test
    public void chooserKeepsSingleMaxAndLockedRules() {
        // Single mode: tapping a leaves only a checked.
        assertEquals("[\"a\"]", choose(true, "[\"a\",\"b\"]", 0));
        // Multiple mode starts with a, b and D checked, already above the cap of 2. The first tap
        // unchecks a; the second checks it again, making 3, and is undone, so b and D are
        // returned.
        assertEquals("[\"b\",{\"displayname\":\"D\"}]", choose(false, "[\"a\",\"b\",{\"displayname\":\"D\"}]", 0, 0));
    }

    @Test
    public void badCallsFailToThePage() {
        // Seven calls the plugin must refuse: no method, an unknown method, contact detail without
        // a sequence id, download without a url, file selection from the application, person
        // selection with a null fragment, and person selection with no container fragment.
        plugin.invoke(web, new HashMap<>(), page);
        plugin.invoke(web, params("method=goNowhere"), page);
        plugin.invoke(web, params("method=goContactDetail"), page);
        plugin.invoke(web, params("method=goDownloadFile"), page);
        plugin.invoke(web.getApplication(), params("method=goSelectDownloadFile"), page);
        plugin.invokeInFragment(web, params("method=goSelectPerson"), null, page);
        web.fragment = null;
        plugin.invoke(web, params("method=goSelectPerson"), page);
        // Each call must be answered failure exactly once, and nothing may be started.
        assertEquals(Collections.nCopies(7, "failure"), answers);
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void urlParamsReadsTheQuery() {
        // Values keep their = characters, and an empty value comes back as an empty string.
        assertEquals("eA==", UrlParams.getParam("http://h/p?a=1&b=&c=eA==", "c"));
        assertEquals("", UrlParams.getParam("http://h/p?a=1&b=&c=x", "b"));
    }
}
