package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrodor.R;
import com.velrodor.Ticket.activity.MyTicketActivity;
import com.velrodor.Ticket.adapter.TicketAdapter;
import com.velrodor.Ticket.bean.TicketBean;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older personal centre against the replacement HTTP server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyPersonalTest {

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
