/*
 * Shows a risk-assessment result screen as a vertical RecyclerView list. The first row is a header
 * TextView, followed by section titles and question/answer rows taken from Parcelable ExamResult
 * objects in the fragment arguments. initView builds the adapter over the shared items list and
 * fills it once, and onAttach refills it when a cached view is reattached. updateContent reads
 * "type", "info" and "questions" from the arguments, picks the sections to show, then notifies the
 * adapter that the whole list changed.
 */
package lthj.exchangestock.trade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.binders.ExamItemBind;
import lthj.exchangestock.trade.binders.ExamResultBind;
import lthj.exchangestock.trade.binders.ViewBinder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Description : 风险测评结果页
 */
public class RiskExamResultFragment extends WithTitleFragment {

    private RecyclerView recyclerView;
    private TextView infoView;
    /**
     * Shared by reference with the adapter; updateContent rebuilds it in place, so the adapter
     * must be notified after each rebuild.
     */
    private Items items=new Items();
    private MultiTypeAdapter adapter;
    // 结果类型：0 测评结果，1 资料补充，2 全部信息
    private int type = 0;

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_risk_exam_result;
    }

    @Override
    public void onAttach(Activity activity) {
        // On first attach rootView is still null and initView does the initial fill; on a later
        // attach the cached view is reused, so the list is rebuilt from the newly stored
        // arguments, posted to run after onAttach returns.
        super.onAttach(activity);
        if (rootView != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    updateContent();
                }
            });
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        infoView = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_risk_exam_result_info,recyclerView,false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_risk_exam_result);
        // The Java class of each row object selects its binder: the header View, String section
        // titles and ExamItem rows.
        adapter=new MultiTypeAdapter(items);
        adapter.register(View.class, new ViewBinder());
        adapter.register(String.class, new ExamResultBind( ));
        adapter.register(ExamItem.class, new ExamItemBind( ));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        updateContent();
    }

    private void updateContent() {
        Bundle arguments = this.arguments;
        ExamResult info = null, questions = null;
        // Without arguments, type keeps its previous value (0 at first) and both results stay
        // null, so only the header row is shown.
        if (arguments != null) {
            type = arguments.getInt("type");
            info = arguments.getParcelable("info");
            questions = arguments.getParcelable("questions");
        }
        items.clear();
        items.add(infoView);
        // Example: type 2 with 3 question items and 2 info items gives 1 + 1 + 3 + 1 + 2 = 8 rows.
        // Types 0 and 1 add one result's items without its title, and any other type leaves only
        // the header with its previous text.
        if(2 == type) {
            infoView.setText("操作成功！下方为具体信息");
            if (questions != null) {
                items.add(questions.title);
                items.addAll(questions.items);
            }
            if (info != null) {
                items.add(info.title );
                items.addAll(info.items );
            }
        } else if(type == 0) {
            infoView.setText("测评成功！下方为测评结果");
            if (questions != null) {
                items.addAll(questions.items);
            }
        } else if(1 == type){
            infoView.setText("资料补充成功！");
            if (info != null) {
                items.addAll(info.items );
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A section of rows with a title. The Parcel constructor reads the title, then the items, in
     * the same order writeToParcel writes them, so both sides must change together.
     */
    static class ExamResult implements Parcelable {
        public String title;
        public List<ExamItem> items = new ArrayList<>();

        ExamResult(String item) {
            this.title = item;
        }

        public ExamResult() {

        }

        protected ExamResult(Parcel in) {
            title = in.readString();
            items=in.createTypedArrayList(ExamItem.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeTypedList(items);
        }

        public static final Creator<ExamResult> CREATOR = new Creator<ExamResult>() {
            @Override
            public ExamResult createFromParcel(Parcel in) {
                return new ExamResult(in);
            }

            @Override
            public ExamResult[] newArray(int size) {
                return new ExamResult[size];
            }
        };
    }

    /**
     * A row with a title and description, written and read as two strings in the same order.
     */
    public static class ExamItem implements Parcelable {
        public String title;
        public String description;

        ExamItem(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public ExamItem() {

        }

        protected ExamItem(Parcel in) {
            title = in.readString();
            description = in.readString();
        }

        public static final Creator<ExamItem> CREATOR = new Creator<ExamItem>() {
            @Override
            public ExamItem createFromParcel(Parcel in) {
                return new ExamItem(in);
            }

            @Override
            public ExamItem[] newArray(int size) {
                return new ExamItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(description);
        }
    }
}
