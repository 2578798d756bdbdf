/*
 * Month-grid date picker that returns one chosen date through the shared AppState singleton rather
 * than through a result Intent. onCreate reads the starting date from AppState.selectedDate
 * ("yyyy-MM-dd"), builds a fixed grid of 6×7 day cells once, and refreshCalendar fills them by
 * walking day by day from the first day of the week that holds the shown month's 1st. The arrows
 * move displayMonth/displayYear and refill the same reused cells, so the selection is tracked in
 * selectedList as a cell plus its year and month. Tapping a cell writes the date back to AppState
 * and finishes with result 200 or 300 depending on the "key" extra, while the title's done button
 * finishes with 100.
 */
package lthj.exchangestock.trade.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.AppState;
import lthj.exchangestock.trade.view.DateWidgetDayCell;

public class DataActivity extends MainActivity implements View.OnClickListener {
    /**
     * Only SUNDAY and MONDAY are handled by resetToFirstDay.
     */
    private int firstDayOfWeek = Calendar.SUNDAY;
    private ImageView leftArrow, rightArrow;
    private TextView centerTitle;
    private TitleLayout titleLayout;
    /**
     * After resetToFirstDay this holds the first date shown in the grid, not the month's 1st.
     */
    private Calendar displayCalendar = Calendar.getInstance();
    private Calendar selectedCalendar = Calendar.getInstance();
    private Calendar todayCalendar = Calendar.getInstance();
    private Calendar tempCalendar = Calendar.getInstance();
    private ArrayList<DateWidgetDayCell> dayCells = new ArrayList<>();
    LinearLayout lastRow = null;

    private int displayMonth = 0;
    private int displayYear = 0;
    private int displayDay = 0;

    /**
     * Holds at most one entry: the initial fill adds one only while pendingFirstSelect is set, and
     * a cell tap removes the old entry before adding the new.
     */
    private List<Map<String, Object>> selectedList = new ArrayList();
    private boolean pendingFirstSelect;

    private int year;
    private int month;
    private int day;
    public LinearLayout calendarContainer;
    /**
     * Static, so every instance shares the value last set in onCreate.
     */
    private static int cellSize; //每个日期单元的宽度

    private String mode2; //"end":返回结束日期 ; "start":返回开始日期;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingFirstSelect = true;
        // The caller must pass a "key" extra; getExtras() is null when no extras were sent, which
        // would throw here.
        mode2 = (String) getIntent().getExtras().get("key");

        // Seven equal square cells span the screen width; for example a width of 1080 gives 154
        // per cell, with the 2 leftover pixels dropped by integer division.
        cellSize = AppState.getInstance().screenWidth / 7;
        String[] dateParts = AppState.getInstance().selectedDate.split("-");
        // Calendar field 1 is YEAR, 2 is MONTH and 5 is DAY_OF_MONTH; the month is lowered by one
        // because Calendar months run from 0.
        this.selectedCalendar.set(1, Integer.parseInt(dateParts[0]));
        this.selectedCalendar.set(2, Integer.parseInt(dateParts[1]) - 1);
        this.selectedCalendar.set(5, Integer.parseInt(dateParts[2]));
        this.displayCalendar.set(1, Integer.parseInt(dateParts[0]));
        this.displayCalendar.set(2, Integer.parseInt(dateParts[1]) - 1);
        this.displayCalendar.set(5, Integer.parseInt(dateParts[2]));
        this.year = this.selectedCalendar.get(1);
        this.month = this.selectedCalendar.get(2);
        this.day = this.selectedCalendar.get(5);
        this.setContentView(R.layout.xct_lthj_data_portrait);

        this.titleLayout = (TitleLayout) this.findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);

        initTitle();

        this.centerTitle = (TextView) this.findViewById(R.id.xct_lthj_data_btCenter);
        this.centerTitle.setText(this.year + "年" + this.twoDigits(this.month + 1) + "月");
        this.leftArrow = (ImageView) this.findViewById(R.id.xct_lthj_data_btnLeft);
        this.rightArrow = (ImageView) this.findViewById(R.id.xct_lthj_data_btRight);
        this.leftArrow.setOnClickListener(this);
        this.rightArrow.setOnClickListener(this);

        calendarContainer = (LinearLayout) this.findViewById(R.id.xct_lthj_theWholeLinearLayout);
        this.calendarContainer.removeAllViews();
        // The grid is built before refreshCalendar, because refreshCells fills only the cells
        // already in dayCells.
        this.calendarContainer.addView(this.buildCalendarView(), 0);
        this.refreshCalendar();
    }

    private void initTitle() {

        titleLayout.setTitleText("自定义时间");
        titleLayout.setLeftIcon(R.drawable.lthj_title_leftback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataActivity.this.finish();
            }
        });
        titleLayout.setRightText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The done button leaves AppState.selectedDate as it was, so result 100 means no
                // new date was picked.
                setResult(100);
                DataActivity.this.finish();
            }
        });
    }

    private View buildCalendarView() {
        // Orientation 1 is VERTICAL and 0 HORIZONTAL: the header row sits above lastRow, which
        // stacks the week rows.
        LinearLayout container = this.createRow(1);
        container.setPadding(0, 0, 0, 0);
        LinearLayout header = this.createRow(0);
        this.lastRow = this.createRow(1);
        this.lastRow.setPadding(0, 0, 0, 0);
        this.addWeekRows(this.lastRow);
        container.addView(header);
        container.addView(this.lastRow);
        return container;
    }

    private void addWeekRows(LinearLayout layout) {
        // Cleared first so dayCells holds exactly the 42 cells on screen, in order left to right
        // and top to bottom, which refreshCells relies on to map the n-th cell to the n-th day.
        this.dayCells.clear();

        for (int row = 0; row < 6; ++row) {
            layout.addView(this.buildWeekRow());
        }

    }

    private View buildWeekRow() {
        LinearLayout row = this.createRow(0);

        for (int column = 0; column < 7; ++column) {
            DateWidgetDayCell cell = new DateWidgetDayCell(this, cellSize, cellSize);
            cell.setItemClick(this.cellClickListener);
            row.addView(cell);
            this.dayCells.add(cell);
        }

        return row;
    }

    private class CellClickListener implements DateWidgetDayCell.ItemClickListener {

        @Override
        public void onItemClick(DateWidgetDayCell cell) {
            Map selection = new HashMap();
            // Unhighlights the previous pick and drops it, keeping selectedList at one entry.
            if (DataActivity.this.selectedList.size() > 0) {
                ((DateWidgetDayCell) ((Map) DataActivity.this.selectedList.get(0)).get("cell")).setSelected(false);
                DataActivity.this.selectedList.remove(0);
            }

            if (DataActivity.this.mode2.equals("end")) {

                // refreshCells runs before the new cell is marked, so the fill does not overwrite
                // the new highlight.
                DataActivity.this.refreshCells();
                selectedCalendar.setTimeInMillis(cell.getDate().getTimeInMillis());
                cell.setSelected(true);
                selection.put("cell", cell);
                selection.put("year", selectedCalendar.get(Calendar.YEAR) + "");
                selection.put("month", (selectedCalendar.get(Calendar.MONTH) + 1) + "");
                selectedList.add(selection);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // The pick goes back through this shared field, formatted the same way onCreate
                // parses it, so the caller reads AppState rather than an Intent extra.
                AppState.getInstance().selectedDate = format.format(selectedCalendar.getTime());
                // 300 tells the caller an end date was picked; the "start" branch below uses 200
                // for a start date.
                setResult(300);
                finish();

            } else if (DataActivity.this.mode2.equals("start")) {

                DataActivity.this.refreshCells();
                selectedCalendar.setTimeInMillis(cell.getDate().getTimeInMillis());
                cell.setSelected(true);
                selection.put("cell", cell);
                selection.put("year", selectedCalendar.get(Calendar.YEAR) + "");
                selection.put("month", (selectedCalendar.get(Calendar.MONTH) + 1) + "");
                selectedList.add(selection);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                AppState.getInstance().selectedDate = format.format(selectedCalendar.getTime());
                setResult(200);
                finish();
            }
        }
    }

    private DateWidgetDayCell.ItemClickListener cellClickListener = new CellClickListener();

    /**
     * Order matters: displayCalendar must be moved back to the grid's first day before the cells
     * are filled from it.
     */
    private void refreshCalendar() {
        this.resetToFirstDay();
        this.refreshCells();
    }

    /**
     * The display fields are read before the day is set to 1, so on the first call displayDay is
     * still the starting day that refreshCells selects.
     */
    private void resetToFirstDay() {
        //记录显示的年月日,并将日历退回到本月1日所在周的第一天;
        this.displayMonth = this.displayCalendar.get(2);
        this.displayYear = this.displayCalendar.get(1);
        this.displayDay = this.displayCalendar.get(5);
        this.displayCalendar.set(5, 1);
        int offset = 0;
        // DAY_OF_WEEK (field 7) runs from 1 for Sunday to 7 for Saturday; with a Monday start a
        // Sunday 1st gives 1 - 2 = -1, which becomes 6 so a full week before it is shown.
        if (this.firstDayOfWeek == Calendar.MONDAY) {
            offset = this.displayCalendar.get(7) - 2;
            if (offset < 0) {
                offset = 6;
            }
        }

        if (this.firstDayOfWeek == Calendar.SUNDAY) {
            // With a Sunday start the offset is never negative: a 1st on Wednesday (4) gives 3, so
            // the grid starts three days earlier, on Sunday.
            offset = this.displayCalendar.get(7) - 1;
            if (offset < 0) {
                offset = 6;
            }
        }

        this.displayCalendar.add(7, -offset);
    }

    public void refreshCells() {
        // A copy is walked so displayCalendar keeps the grid's first day for the next refresh.
        this.tempCalendar.setTimeInMillis(this.displayCalendar.getTimeInMillis());
        for (int i = 0; i < this.dayCells.size(); ++i) {
            int cellYear = this.tempCalendar.get(1);
            int cellMonth = this.tempCalendar.get(2);
            int cellDay = this.tempCalendar.get(5);
            int dayOfWeek = this.tempCalendar.get(7);
            boolean isToday = this.todayCalendar.get(1) == cellYear
                    && this.todayCalendar.get(2) == cellMonth
                    && this.todayCalendar.get(5) == cellDay;
            // A cell counts as a holiday when it is the first day of January, and otherwise when
            // it falls on Saturday (7) or Sunday (1).
            boolean isHoliday = cellMonth == 0 && cellDay == 1 ? true : (dayOfWeek == 7 || dayOfWeek == 1);
            DateWidgetDayCell cell = this.dayCells.get(i);
            cell.invalidate();

            // Runs only during the first fill, matching the starting date from AppState so it is
            // highlighted and stored as the current pick.
            if (this.pendingFirstSelect && this.displayYear == cellYear
                    && this.displayMonth == cellMonth && this.displayDay == cellDay) {
                Map selection = new HashMap();
                selection.put("cell", cell);
                selection.put("year", this.displayYear + "");
                selection.put("month", (this.displayMonth + 1) + "");
                this.selectedList.add(selection);
                cell.setSelected(true);
                this.pendingFirstSelect = false;
            }

            // displayMonth goes along so each cell can tell whether its day belongs to the shown
            // month or spills over from a neighbouring one.
            cell.setData(cellYear, cellMonth, cellDay, isToday, isHoliday, this.displayMonth, dayOfWeek);
            // One day per cell: 42 cells always cover the whole shown month plus the spill-over
            // days on either side.
            this.tempCalendar.add(5, 1);
        }
    }

    private void showPrevMonth() {
        //点击左侧箭头时返回前一个月
        --this.displayMonth;
        // Wraps January back to December of the previous year: month 0 becomes -1, then 11, and
        // the year drops by one.
        if (this.displayMonth == -1) {
            this.displayMonth = 11;
            --this.displayYear;
        }

        // The day is set to 1 before changing the month, so moving from a 31st into a shorter
        // month cannot roll over into the next month.
        this.displayCalendar.set(5, 1);
        this.displayCalendar.set(2, this.displayMonth); //2为Calendar.MONTH
        this.displayCalendar.set(1, this.displayYear); //1为Calendar.YEAR
        this.refreshCalendar();
        this.updateTitle(displayMonth, displayYear);
    }

    private void showNextMonth() {
        ++this.displayMonth;
        // Wraps December (11) forward to January (0) of the next year.
        if (this.displayMonth == 12) {
            this.displayMonth = 0;
            ++this.displayYear;
        }

        this.displayCalendar.set(5, 1);
        this.displayCalendar.set(2, this.displayMonth);
        this.displayCalendar.set(1, this.displayYear);
        this.refreshCalendar();
        this.updateTitle(displayMonth, displayYear);
    }

    private void updateTitle(int monthIndex, int yearValue) {
        this.centerTitle.setText(yearValue + "年" + this.twoDigits(monthIndex + 1)
                + "月");
    }

    private LinearLayout createRow(int orientation) {
        LinearLayout mk = new LinearLayout(this);
        mk.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mk.setOrientation(orientation);
        return mk;
    }

    /**
     * Pads single digits with a leading zero: 3 gives "03" while 12 stays "12".
     */
    private String twoDigits(int value) {
        String text = "" + value;
        if (text.length() == 1) {
            text = '0' + text;
        }

        return text;
    }

    @Override
    public void onClick(View view) {
        int index;
        if (view == this.leftArrow) {
            this.showPrevMonth();

            // postInvalidate redraws each reused cell with the data refreshCells just gave it.
            for (index = 0; index < this.dayCells.size(); ++index) {
                this.dayCells.get(index).postInvalidate();
            }

            // The stored cell is the same view object now showing another date, so it is
            // highlighted only when the shown year and month equal those stored with the pick.
            if (this.selectedList.size() > 0) {
                if (String.valueOf(this.displayYear).equals(this.selectedList
                        .get(0).get("year"))
                        && String.valueOf(this.displayMonth + 1).equals(
                        this.selectedList.get(0).get("month"))) {
                    ((DateWidgetDayCell) this.selectedList.get(0).get("cell"))
                            .setSelected(true);
                } else {
                    ((DateWidgetDayCell) this.selectedList.get(0).get("cell"))
                            .setSelected(false);
                }
            }
        } else if (view == this.rightArrow) {
            this.showNextMonth();

            for (index = 0; index < this.dayCells.size(); ++index) {
                this.dayCells.get(index).postInvalidate();
            }

            if (this.selectedList.size() > 0) {
                if (String.valueOf(this.displayYear).equals(this.selectedList
                        .get(0).get("year"))
                        && String.valueOf(this.displayMonth + 1).equals(
                        this.selectedList.get(0).get("month"))) {
                    ((DateWidgetDayCell) this.selectedList.get(0).get("cell"))
                            .setSelected(true);
                } else {
                    ((DateWidgetDayCell) this.selectedList.get(0).get("cell"))
                            .setSelected(false);
                }
            }
        }

    }


}
