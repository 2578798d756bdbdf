package com.android.thinkive.framework.compatible;

/** The action a scheduled task (CallBack.SchedulerCallBack) runs for. */
public class MessageAction {
}
