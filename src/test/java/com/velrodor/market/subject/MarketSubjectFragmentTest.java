package com.velrodor.market.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.widget.UPEmptyView;

import com.velrodor.market.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import app.address2.DebugConfig;
import app.env.TafSession;
import server.ServerData;
import server.TafServer;

/** Home tab 题材: the page's numbered theme rows show the themes the server answers, with their parent and event; its hot-theme cards their change and lead stock, its theme changes their time, change and lead stock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketSubjectFragmentTest {

    @After
    public void stopServer() {
        TafServer.stop();
    }

    @Test
    public void themeRowsShowTheServersThemes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(context, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketSubjectFragment subject = new MarketSubjectFragment();
        subject.setActiveState(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, subject).commitNow();

        // the first row is the theme that rose most on the last day
        ServerData data = ServerData.load("/server/data.json");
        ServerData.Stock top = data.list(2, -1).stream().max(Comparator.comparingDouble(
                t -> t.bars[t.bars.length - 1][3] / data.preClose(t, t.bars.length - 1))).get();
        View row = subject.getView().findViewById(R.id.subject_list_item1);
        TextView name = row.findViewById(R.id.market_subject_list_name);
        await(() -> top.name.contentEquals(name.getText()));
        assertEquals("1", ((TextView) row.findViewById(R.id.market_subject_list_no)).getText().toString());
        // tagged with its parent theme, driven by the newest news of its members, at that news' time
        ServerData.News event = data.news.stream().filter(n -> data.members(top.code).stream()
                .anyMatch(m -> n.stocks.contains(m.market + ":" + m.code))).max(Comparator.comparing(n -> n.time)).get();
        long time = java.time.LocalDateTime.parse(event.time, java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
                .atZone(java.time.ZoneId.systemDefault()).toEpochSecond() * 1000;
        assertEquals(top.parent, ((TextView) row.findViewById(R.id.market_subject_list_tag)).getText().toString());
        assertEquals(event.title, ((TextView) row.findViewById(R.id.market_subject_list_content)).getText().toString());
        assertEquals(app.util.UiUtil.formatTime(time), ((TextView) row.findViewById(R.id.market_subject_list_time)).getText().toString());

        // the trend chart labels its line with the day's leading blocks (before, it read Row fields the converter left empty)
        View trend = subject.getView().findViewById(R.id.subject_trend_view);
        await(() -> labelsABlock(trend, data));
        // its info row (时间 · 价格 · lead block) lies inside the view (it was drawn below it)
        assertTrue(drawn(trend).entrySet().stream().anyMatch(t -> t.getKey().startsWith(context.getString(R.string.trend_legend_time, ""))
                && t.getValue() < trend.getHeight()));

        // the first hot-theme card: the same theme with its change and its lead stock
        View hot = subject.getView().findViewById(R.id.subject_hot_item1);
        ServerData.Stock lead = data.members(top.code).stream().max(Comparator.comparingDouble(
                m -> m.bars[m.bars.length - 1][3] / data.preClose(m, m.bars.length - 1))).get();
        await(() -> top.name.contentEquals(((TextView) hot.findViewById(R.id.hot_item_name)).getText()));
        double close = top.bars[top.bars.length - 1][3];
        double pre = data.preClose(top, top.bars.length - 1);
        assertEquals(String.format(java.util.Locale.US, "%+.2f%%", Math.round((close - pre) / pre * 10000) / 100.0),
                ((TextView) hot.findViewById(R.id.hot_item_rate)).getText().toString());
        assertEquals(lead.name, ((TextView) hot.findViewById(R.id.hot_item_turnover)).getText().toString());
        // a tapped card opens the stock page on its own theme (each card opened the last one)
        View second = subject.getView().findViewById(R.id.subject_hot_item2);
        await(() -> ((TextView) second.findViewById(R.id.hot_item_name)).getText().length() > 0);
        String secondName = ((TextView) second.findViewById(R.id.hot_item_name)).getText().toString();
        second.performClick();
        android.net.Uri opened = shadowOf(host).getNextStartedActivity().getData();
        assertEquals(data.list(2, -1).stream().filter(t -> t.name.equals(secondName)).findFirst().get().code,
                opened.getQueryParameter("code").split("_")[Integer.parseInt(opened.getQueryParameter("current"))]);
        // the theme changes: the day's newest change of a block, with its time within the session, its type and a member
        int[][] periods = data.periods.get("1");
        int end = periods[periods.length - 1][1];
        View change = subject.getView().findViewById(R.id.subject_change_item1);
        TextView changeTime = change.findViewById(R.id.change_item_time);
        await(() -> changeTime.getText().length() > 0);
        assertTrue(changeTime.getText().toString().compareTo(String.format(java.util.Locale.US, "%02d:%02d", end / 100, end % 100)) <= 0);
        String changed = ((TextView) change.findViewById(R.id.change_item_name)).getText().toString();
        assertTrue(changed, data.blocks.stream().anyMatch(b -> b.name.equals(changed)));
        assertTrue(java.util.Arrays.asList(context.getString(R.string.market_subject_change_type3), context.getString(R.string.market_subject_change_type4))
                .contains(((TextView) change.findViewById(R.id.change_item_type)).getText().toString()));
        String member = ((TextView) change.findViewById(R.id.change_item_stock1_name)).getText().toString();
        assertTrue(member, data.stocks.stream().anyMatch(m -> m.name.equals(member)));
        // the theme changes' 更多 opens the day's change list, not the themes list
        subject.getView().findViewById(R.id.subject_change_more).performClick();
        assertEquals(MarketSubjectChangeActivity.class.getName(), host.getPackageManager()
                .resolveActivity(shadowOf(host).getNextStartedActivity(), 0).activityInfo.name);
    }

    /**
     * 异动 (MarketSubjectChangeActivity): each change shows its type; 下跌 lists only the falls, a day without bars
     * none, an earlier day its own changes.
     */
    @Test
    public void themeChangesKeepTheTypeAndDayPicked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(context, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());
        MarketSubjectChangeActivity activity = Robolectric.buildActivity(MarketSubjectChangeActivity.class).setup().visible().get();
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.market_subject_change_container).getView();
        ViewGroup pull = page.findViewById(R.id.market_subject_change_list);
        RecyclerView list = ((UPPullToRefreshRecyclerView) pull).getRefreshableView();
        await(() -> list.getAdapter().getItemCount() > 0);
        String rise = context.getString(R.string.market_subject_change_type3);
        String fall = context.getString(R.string.market_subject_change_type4);
        List<String> today = rows(list);
        assertTrue(today.toString(), today.stream().allMatch(r -> r.endsWith(rise) || r.endsWith(fall)));

        page.findViewById(R.id.market_subject_change_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.market_subject_change_type_item_2).performClick();
        await(() -> list.getAdapter().getItemCount() > 0);
        List<String> falls = rows(list);
        assertTrue(falls.toString(), falls.stream().allMatch(r -> r.endsWith(fall)));

        MarketSubjectChangeFragment fragment = (MarketSubjectChangeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.market_subject_change_container);
        LocalDate saturday = LocalDate.now().with(TemporalAdjusters.previous(DayOfWeek.SATURDAY));
        fragment.onDateSet(null, saturday.getYear(), saturday.getMonthValue() - 1, saturday.getDayOfMonth());
        String none = context.getString(R.string.market_subject_change_empty);
        await(() -> {
            for (int i = 0; i < pull.getChildCount(); i++) {
                View v = pull.getChildAt(i);
                if (v instanceof UPEmptyView && v.getVisibility() == View.VISIBLE && text(v).contains(none)) {
                    return true;
                }
            }
            return false;
        });
        assertEquals(0, list.getAdapter().getItemCount());

        ServerData data = ServerData.load("/server/data.json");
        LocalDate before = ServerData.toDate(data.barDates(2)[0]);
        fragment.onDateSet(null, before.getYear(), before.getMonthValue() - 1, before.getDayOfMonth());
        await(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(rows(list).stream().allMatch(r -> r.endsWith(fall)));
        assertNotEquals(falls, rows(list));
        // and its line its own leading blocks (before, the server stamped them with the last day)
        await(() -> labelsABlock(page.findViewById(R.id.market_subject_change_trend_view), data));
    }

    /** Whether the trend view draws a block's name, as it labels its line with the day's leading blocks. */
    private static boolean labelsABlock(View trend, ServerData data) {
        java.util.Map<String, Float> drawn = drawn(trend);
        return data.blocks.stream().anyMatch(b -> drawn.containsKey(b.name));
    }

    /** The texts the trend view draws, each with its baseline. */
    private static java.util.Map<String, Float> drawn(View trend) {
        java.util.Map<String, Float> drawn = new java.util.HashMap<>();
        trend.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(trend.getWidth(), trend.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.put(text, y);
            }
        });
        return drawn;
    }

    /** Each row of the change list as it shows: time, block, change, type. */
    private static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(R.id.market_subject_change_time)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.market_subject_change_name)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.market_subject_change_ratio)).getText() + " "
                    + ((TextView) holder.itemView.findViewById(R.id.market_subject_change_type)).getText());
        }
        return rows;
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i))).append(' ');
        }
        return text.toString();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
