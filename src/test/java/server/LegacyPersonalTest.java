package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrodor.R;
import com.velrodor.activity.StockMainActivity;
import com.velrodor.Ticket.activity.MyTicketActivity;
import com.velrodor.Ticket.adapter.TicketAdapter;
import com.velrodor.Ticket.bean.TicketBean;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.personal.module.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older personal centre against the replacement HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPersonalTest {

    /** L04: the personal centre's login signs in with the user's password, and the user is the account's (name and number). */
    @Test
    public void loginSignsInWithTheUsersPassword() throws Exception {
        ReplacementHttpServer.start();
        User visitor = new User();
        visitor.setIs_visitor(1);
        visitor.setUid("visitor");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), visitor);
        // the older main screen, from which the personal centre opens, hands the request thread its handler
        Robolectric.buildActivity(StockMainActivity.class).create();
        PersonalCenterLoginActivity activity = Robolectric.buildActivity(PersonalCenterLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user_name)).setText("demo");
        ((EditText) activity.findViewById(R.id.pwd)).setText("123456");
        activity.findViewById(R.id.login_btn).performClick();
        for (int i = 0; i < 100 && !"10001".equals(PersonalCenterApp.getUSER().getCid()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("demo", PersonalCenterApp.getUSER().getUid());
        assertEquals("10001", PersonalCenterApp.getUSER().getCid());
    }

    /** L04: My tickets lists the signed-in user's lottery tickets, newest first. */
    @Test
    public void myTicketsListsTheUsersTicketsNewestFirst() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setUid("demo");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        MyTicketActivity activity = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        ListAdapter adapter = ((PullToRefreshListView) activity.findViewById(R.id.pulltorefresh_listview)).getRefreshableView().getAdapter();
        TicketAdapter tickets = (TicketAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
        for (int i = 0; i < 100 && tickets.getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> shown = new ArrayList<>();
        for (int i = 1; i <= tickets.getCount(); i++) {
            TicketBean.Rows row = (TicketBean.Rows) tickets.getItem(i);
            shown.add(row.getId() + " " + row.getStatus() + " " + row.getPrizeName());
        }
        assertEquals("[302 0 , 301 1 示例移动电源, 303 -1 ]", shown.toString());
    }
}
