/*
 * Drives screenshot import under Robolectric. The first test walks from the watch-list tab's
 * search button through the search screen to the picture-choice screen. It hands that screen a
 * generated PNG as the gallery result and waits for the empty-result toast. It then starts the
 * result screen directly with one stock and checks ticking, unticking and adding. The second test
 * gives the result screen twenty stocks and checks that the select-all box and the count keep a
 * height. Both tests run with the watch-list singletons swapped out and put back afterwards.
 */
package com.velrodor.market.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.optional.MarketOptionalMainFragment;
import com.velrodor.search.SearchMainActivity;
import com.velrodor.search.SearchResIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.account.AccountApi;
import app.config3.OptionalDataHelper;
import app.env.TafSession;
import app.localdb.LocalDataStore;
import server.TafServer;

/**
 * Import from a screenshot: the watch-list's search screen opens the picture choice; a
 * gallery picture goes to commocr, whose stand-in recognises nothing, and the screen says so; the
 * result screen, given stocks as the choice screen passes them, adds the checked ones to the
 * watch-list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketOCRTest {

    private final Object[] stores = new Object[2];

    /** The watch-list engine and its store are singletons: this test uses its own and puts the others back. */
    @Before
    public void ownStores() {
        stores[0] = ReflectionHelpers.getStaticField(OptionalDataHelper.class, "instance");
        stores[1] = ReflectionHelpers.getStaticField(LocalDataStore.class, "instance");
        // The fields are read before they are cleared; swapping these steps would save null and
        // have restore put null back.
        ReflectionHelpers.setStaticField(OptionalDataHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalDataStore.class, "instance", null);
    }

    @After
    public void restore() {
        // Stops the server even after the second test, which never starts one, before the saved
        // singletons are restored.
        TafServer.stop();
        ReflectionHelpers.setStaticField(OptionalDataHelper.class, "instance", stores[0]);
        ReflectionHelpers.setStaticField(LocalDataStore.class, "instance", stores[1]);
    }

    @Test
    public void screenshotGoesToTheServerAndRecognisedStocksAreAdded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        // Points session (WUP) requests at the local server's HTTP address, so the picture upload
        // and the watch-list add go to it.
        TafSession.setSpecifiedWupAddress(app, server.httpAddress());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketOptionalMainFragment tab = new MarketOptionalMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getView().findViewById(MarketIdRes.optional_home_search).performClick();
        // The controller is kept, not just the activity, so the search screen can be paused,
        // stopped and destroyed at the end of this test.
        org.robolectric.android.controller.ActivityController<SearchMainActivity> searchPage = Robolectric.buildActivity(SearchMainActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        SearchMainActivity search = searchPage.get();
        search.findViewById(SearchResIds.importStockButton).performClick();
        MarketOCRChooseActivity choose = Robolectric.buildActivity(MarketOCRChooseActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        // the page's two buttons are told apart by their words
        assertEquals("拍照 相册", ((TextView) choose.findViewById(MarketIdRes.ocr_camera_btn)).getText() + " " + ((TextView) choose.findViewById(MarketIdRes.ocr_gallery_btn)).getText());

        choose.findViewById(MarketIdRes.ocr_gallery_btn).performClick();
        // The gallery request is taken from the choice screen; passing its own intent back to
        // receiveResult matches the result to that request.
        ShadowActivity.IntentForResult pick = shadowOf(choose).getNextStartedActivityForResult();
        // A real, decodable 64x32 PNG is written to a temp file because the result only carries
        // its path, under the "output" extra.
        File picture = File.createTempFile("ocr", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(choose).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("output", picture.getPath()));
        String empty = app.getString(MarketStringIds.market_ocr_request_result_empty_gallery);
        // The upload and reply are asynchronous, so the test polls until the latest toast is the
        // empty-gallery message.
        await(() -> empty.equals(ShadowToast.getTextOfLatestToast()));

        OCRResponse.StockItem stock = new OCRResponse.StockItem();
        stock.marketType = 1;
        stock.code = "600100";
        stock.name = "晨星银行";
        ArrayList<OCRResponse.StockItem> stocks = new ArrayList<>();
        stocks.add(stock);
        // The stocks travel as a parcelable list under "data", the form in which the choice screen
        // passes them.
        MarketOCRResultActivity result = Robolectric.buildActivity(MarketOCRResultActivity.class,
                new Intent(app, MarketOCRResultActivity.class).putParcelableArrayListExtra("data", stocks)).setup().get();
        RecyclerView list = result.findViewById(MarketIdRes.ocr_result_list);
        TextView add = result.findViewById(MarketIdRes.ocr_add_btn);
        // The background's current drawable is taken while the row is still ticked, so the later
        // comparison shows the unticked state swapped it.
        Drawable enabled = add.getBackground().getCurrent();
        // with its one row unticked nothing is chosen: the add button is off and shows it
        list.getChildAt(0).performClick();
        assertTrue("添加自选".contentEquals(add.getText()) && !add.isEnabled() && add.getBackground().getCurrent() != enabled);
        // The second click ticks the row again, so the add button has one stock to add.
        list.getChildAt(0).performClick();
        assertEquals("晨星银行", ((TextView) list.getChildAt(0).findViewById(MarketIdRes.ocr_item_name)).getText().toString());
        result.findViewById(MarketIdRes.ocr_add_btn).performClick();
        // Adding finishes the screen only after the asynchronous add completes, so the result code
        // and watch-list checks wait for isFinishing.
        await(result::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        assertTrue(AccountApi.isEnabled(app, 1, "600100"));
        // closed within the test: a later test must not stop this screen after the host dropped its receivers
        searchPage.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void manyRecognisedStocksLeaveSelectAllOnScreen() {
        ArrayList<OCRResponse.StockItem> stocks = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            OCRResponse.StockItem stock = new OCRResponse.StockItem();
            stock.marketType = 1;
            // Codes run from 600100 to 600119 so each row is a different stock; the count text
            // then reads 20, with every row chosen from the start.
            stock.code = String.valueOf(600100 + i);
            stock.name = "晨星银行";
            stocks.add(stock);
        }
        MarketOCRResultActivity result = Robolectric.buildActivity(MarketOCRResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarketOCRResultActivity.class).putParcelableArrayListExtra("data", stocks)).setup().visible().get();
        // Idling lets layout and posted work finish, so the heights read below are real.
        shadowOf(Looper.getMainLooper()).idle();
        // the list scrolls; the select-all box and the count stay below it within the window
        android.view.View all = result.findViewById(MarketIdRes.ocr_select_all_checkbox);
        TextView count = result.findViewById(MarketIdRes.ocr_selected_num);
        assertTrue(all.getHeight() + " " + count.getHeight() + " " + count.getText(), all.getHeight() > 0 && count.getHeight() > 0 && "已选20只".contentEquals(count.getText()));
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper each time; the final
     * assert fails if the condition never came true.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
