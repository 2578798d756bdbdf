/*
 * Binds a list of MConversation entries to chat_list_item rows, one row per conversation, with a
 * view holder cached in each row's tag. For each row getView finds who sent the latest message and
 * turns that message into a short preview string by its content type. It then hands these to
 * setItemContent, which fills the group name, preview and portrait and calls setUnReadNum to size
 * and fill the unread badge. setList only swaps the list reference and does not notify the list
 * view.
 */
package com.velrodor.advisor.lair.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ta.utdid2.android.utils.StringUtils;
import com.velrodor.R;
import com.velrodor.advisor.base.util.AdvUtils;
import com.velrodor.advisor.base.view.RoundImageView;
import com.velrodor.advisor.lair.entity.GroupNotifyMsg;
import com.velrodor.advisor.lair.entity.MConversation;
import com.velrodor.personal.activity.PersonalCenterApp;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

public class ChatListAdapter extends BaseAdapter{
	private String TAG = "LairMsgAdapter";
	private List<MConversation> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * size is the emoji size passed to setEmojiAndText. size1 is the badge height, and also its
	 * width for a one-digit count, and size2 is the badge width for two or more digits; all three
	 * are read as pixels from dimension resources in the constructor.
	 */
	private int size,size1,size2;
	private SimpleDateFormat sdf;
	
	/**
	 * 构造函数
	 * @param list
	 * @param mContext
	 */
	public ChatListAdapter(List<MConversation> list, Context mContext) {
		super();
		this.mList = list;
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.size = (int)mContext.getResources()
				.getDimension(R.dimen.common_24);//设置表情大小
		this.size1 = (int)mContext.getResources()
				.getDimension(R.dimen.common_14);
		this.size2 = (int)mContext.getResources()
				.getDimension(R.dimen.common_18);
		sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	}
	
	public void setList(List<MConversation> list){
		this.mList = list;
	}
	
	public List<MConversation> getList(){
		return this.mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A row is inflated only when no recycled view is given; otherwise the holder stored in its
	 * tag is reused, so any field not set on every call keeps the previous row's value.
	 */
	@Override
	public View getView(final int i, View v, ViewGroup viewGroup) {
		ViewHolder h;
		if (v == null) {
			h = new ViewHolder();
			v = mInflater.inflate(R.layout.chat_list_item, null);
			h.icon = (RoundImageView) v.findViewById(R.id.icon);
			h.unRead = (TextView) v.findViewById(R.id.unread_num);
			h.name = (TextView) v.findViewById(R.id.name);
			h.creater = (TextView) v.findViewById(R.id.creater);
			h.time = (TextView) v.findViewById(R.id.time);
			h.msg = (TextView) v.findViewById(R.id.intro);
			h.itemLine = v.findViewById(R.id.item_line);
			h.lastLine = v.findViewById(R.id.last_line);
			h.creater.setVisibility(View.GONE);
			v.setTag(h);
		} else {
			h = (ViewHolder) v.getTag();
		}
		// The last row shows lastLine in place of the item divider, and both are toggled on each
		// call because a recycled row may carry either state.
		if(i == mList.size()-1){
			h.itemLine.setVisibility(View.GONE);
			h.lastLine.setVisibility(View.VISIBLE);
		}else{
			h.itemLine.setVisibility(View.VISIBLE);
			h.lastLine.setVisibility(View.GONE);
		}
		MConversation bean = mList.get(i);
		// The icon's tag is set to this row's portrait URL before setItemContent runs, and that
		// method loads the image only when the tag matches the same URL.
		h.icon.setTag(bean.getPortraitUrl());
		String time = AdvUtils.timeConvert(0, bean.getSentTime(), false);
		// When the converted time ends with '#', every '#' in it is removed, not only the last
		// one.
		if(time.endsWith("#")){
			time = time.replace("#", "");
		}
		h.time.setText(time);
		bean.getConversationType();
		MessageContent mc = bean.getLatestMessage();
		// Sender info comes from the message itself when present. Otherwise the extra string of a
		// text or image message is read as a JSON object with userId, name and portraitUri keys,
		// but only if it starts with '{' and ends with '}'. A missing key or bad JSON throws, is
		// logged and leaves userInfo null, so the preview then has no sender prefix.
		UserInfo userInfo = null;
		//获取最新消息发送者的信息
		if(mc.getUserInfo() != null){
			userInfo = mc.getUserInfo();
		}else{
			String extra = "";
			if(mc instanceof TextMessage){
				extra = ((TextMessage)mc).getExtra();
			}
			if(mc instanceof ImageMessage){
				extra = ((ImageMessage)mc).getExtra();
			}
			try{
				if(!StringUtils.isEmpty(extra) && extra.startsWith("{") && extra.endsWith("}")){
					JSONObject obj = new JSONObject(extra);
					userInfo = new UserInfo(obj.getString("userId"),obj.getString("name")
							,Uri.parse(obj.getString("portraitUri")));
				}
			}catch(Exception e){
				Log.e("AllChatAdapter: ", "getView: e - " + e.getMessage());
			}
		}
		// Each handled content type yields a preview string. Any other type skips setItemContent,
		// leaving the name, preview, icon and badge as the recycled row had them.
		if (mc instanceof TextMessage) {
			setItemContent(bean, userInfo, mc, ((TextMessage) mc).getContent()
					, false, h.name, h.msg, h.icon, h.unRead);
		} else if (mc instanceof GroupNotifyMsg) {
			// When the current user sent the group notice, their own nickname in the text is
			// replaced with '您'.
			String tip = ((GroupNotifyMsg) mc).getContent();
			if(userInfo != null && userInfo.getUserId().equals(PersonalCenterApp.getUSER().getCid())){
				tip = tip.replace(PersonalCenterApp.getUSER().getNickname(), "您");
			}
			setItemContent(bean, userInfo, mc, tip, false, h.name, h.msg, h.icon, h.unRead);
		} else if (mc instanceof VoiceMessage) {
			setItemContent(bean, userInfo, mc,"[语音]",false,h.name,h.msg,h.icon,h.unRead);
		} else if (mc instanceof InformationNotificationMessage) {
			setItemContent(bean, userInfo, mc,"你不在该群",false,h.name,h.msg,h.icon,h.unRead);
		} else if (mc instanceof ImageMessage) {
			setItemContent(bean, userInfo, mc,"[图片]",false,h.name,h.msg,h.icon,h.unRead);
		} else if (mc instanceof CommandNotificationMessage) {
			// A command notice shows '我 ' plus its data when the current user sent it, and
			// otherwise its name, a space and the data. Null is passed as userInfo, so no 'name: '
			// prefix is added.
			String name = ((CommandNotificationMessage) mc).getName();
			String data = ((CommandNotificationMessage) mc).getData();
			String tip;
			if(userInfo != null && userInfo.getUserId().equals(PersonalCenterApp.getUSER().getCid())){
				tip = "我 "+data;
			}else{
				tip = name+" "+data;
			}
			setItemContent(bean, null, mc, tip, false, h.name, h.msg, h.icon, h.unRead);
		} 
		return v;
	}

	/**
	 * 设置Item的显示内容
	 * @param bean
	 * @param userInfo
	 * @param mc
	 * @param content
	 * @param bool
	 * @param name
	 * @param msg
	 * @param icon
	 */
	private void setItemContent(MConversation bean,UserInfo userInfo
			,MessageContent mc,String content,boolean bool
			,TextView name,TextView msg,RoundImageView icon,TextView unRead){
		//群名称
		if(!StringUtils.isEmpty(bean.getGroupName())){
			// The group name is written only when non-empty, so a conversation without one keeps
			// the text already in the view.
			name.setText(bean.getGroupName());
		}
		//最近的聊天内容
		if(userInfo != null){
			// With a known sender the preview becomes 'name: content', for example sender 'A' with
			// an image gives 'A: [图片]', rendered through setEmojiAndText at the emoji size.
			// Without a sender the plain content is set.
			String nameStr = userInfo.getName();
			AdvUtils.setEmojiAndText(mContext,nameStr+": "+content,msg,size);
		}else{
			msg.setText(content);
		}
		//头像
		if(bean.getPortraitUrl() != null && icon.getTag().equals(bean.getPortraitUrl())){
			// Runs only for a non-null URL equal to the icon's tag, which getView set to that URL
			// just before.
			AdvUtils.setImg(icon, bean.getPortraitUrl(), mContext);}
		//未读消息数目
		setUnReadNum(mc, unRead, bean.getUnreadMessageCount());
	}
	
	/**
	 * 设置未读消息的提示情况
	 * @param mc
	 * @param tv
	 * @param unRead
	 */
	private void setUnReadNum(MessageContent mc,TextView tv,int unRead){
		// Information notices make the badge visible without setting its text or size, so it shows
		// whatever text and layout the view already had.
		if(mc instanceof InformationNotificationMessage){
			tv.setVisibility(View.VISIBLE);
		}else{
			// The count is checked as text. '0' hides the badge, one digit gets a size1 square
			// with unread_1, and two or more digits get a size2 by size1 badge with unread_2.
			String unReadNum = String.valueOf(unRead);
			if(!StringUtils.isEmpty(unReadNum) && !unReadNum.equals("0")){
				tv.setVisibility(View.VISIBLE);
				if(unReadNum.length()==1){
					ViewGroup.LayoutParams lp = tv.getLayoutParams();
					lp.width = lp.height = size1;
					tv.setLayoutParams(lp);
					tv.setBackgroundResource(R.mipmap.unread_1);
				}else if(unReadNum.length()>=2){
					ViewGroup.LayoutParams lp = tv.getLayoutParams();
					lp.width = size2;lp.height = size1;
					tv.setLayoutParams(lp);
					tv.setBackgroundResource(R.mipmap.unread_2);
					// Counts longer than two digits show a fixed ellipsis: 7 shows '7', 42 shows
					// '42', 150 shows '···'.
					if(unReadNum.length()>2){unReadNum = "···";}
				}
				tv.setIncludeFontPadding(false);//去掉字体默认带的边距
				tv.setText(unReadNum);
				tv.setGravity(Gravity.CENTER);
			}else{
				tv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Holds a row's child views so findViewById runs only once per inflated row; creater is hidden
	 * at inflation and never shown again in this adapter.
	 */
	class ViewHolder {
		public View lastLine;
		public View itemLine;
		RoundImageView icon;
		TextView unRead;
		TextView name;
		TextView creater;
		TextView time;
		TextView msg;
	}
	
}
