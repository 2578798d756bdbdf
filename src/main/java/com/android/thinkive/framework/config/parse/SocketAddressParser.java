/*
 * Loads the socket server address configuration from an XML resource into a SocketAddressBean and
 * offers lookups over the resulting server list. parseXml walks the pull-parser events, building
 * one AddressConfigBean per non-reference "server" element, and registers reference elements with
 * ConfigManager instead. During parsing, refServer copies matching second-level site lists under
 * reference names in the ServerAddressUpdateParser. Afterwards, replaceSite overwrites each
 * server's addresses with that parser's site data. Both steps do nothing unless
 * setServerAddressUpdateParser was called before parseXml.
 */
package com.android.thinkive.framework.config.parse;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.AddressConfigBean;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.config.SocketAddressBean;
import com.android.thinkive.framework.site.ServerAddressBean;
import com.android.thinkive.framework.site.ServerSiteBean;
import com.android.thinkive.framework.speed.RouteStrategyFactory;
import com.android.thinkive.framework.speed.SpeedHelper;
import com.android.thinkive.framework.util.FormatUtil;
import com.android.thinkive.framework.util.Log;
import com.android.thinkive.framework.util.PreferencesUtil;
import com.android.thinkive.framework.util.RandomUtil;
import com.android.thinkive.framework.util.ResourceUtil;
import com.android.thinkive.framework.util.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *地址配置文件socket_address.xml解析类
 *
 */
public class SocketAddressParser implements IParse{
	/**
	 * Used to resolve and open the XML resource and passed to ConfigManager when each server's URL
	 * config file is initialised.
	 */
	private Context mContext;
	/**
	 *Socket服务器地址对象
	 */
	private SocketAddressBean mSocketAddressBean;
	/**
	 * Static, so it is shared by every instance; parseXml clears it and then adds each distinct
	 * refServer attribute of non-reference servers, in document order.
	 */
	public static List<String>refServiceNameList = new ArrayList<String>();
	/**
	 *服务器地址更新解析类
	 * 
	 */
	private ServerAddressUpdateParser serverAddressUpdateParser;
	
	/**
	 * The bean starts empty, so lookups made before parseXml find no servers and return null or
	 * the empty string.
	 */
	public SocketAddressParser(Context context){
		this.mContext = context;
		mSocketAddressBean = new SocketAddressBean();
	}
	/**
	 *
	 * 引用关联服务器检查,若存在的话,整合关联服务器
	 * 
	 * @param serverName 服务器名称
	 * @param refServerName 引用服务器名称
	 */
	private void refServer(String serverName, String refServerName){
		/**
		 *在二级地址列表中查找该服务器,
		 * 并以引用服务器名称添加到Map中
		 */
		if( serverAddressUpdateParser == null){
			return;
		}
		// The lookup uses the server's own name; the copy below is stored under the reference
		// name, so the same sites become reachable by both names.
		ServerAddressBean referenceServerAddressBean = 
			serverAddressUpdateParser.getServerAddressUpdateBean( serverName );
		/**二级地址列表中没有该服务器配置，退出引用关联操作,直接返回*/
		if( referenceServerAddressBean == null){
			return;
		}
		
		/**
		 * 若引用服务器名称不为空,将实体添加到Map中
		 */
		if( !TextUtils.isEmpty( refServerName ) ){
			// The copy is flagged as reference type, which makes replaceSite build its addresses
			// from push ports instead of normal ports.
			ServerAddressBean bean = new ServerAddressBean();
			bean.setRefServerType( true );
			bean.setServerId( refServerName );
			bean.setDescription( referenceServerAddressBean.getDescription() );
			// Cloning the ArrayList gives the reference entry its own list, so adding or removing
			// sites in one list does not change the other; the site beans themselves are shared.
			bean.setServerSiteBeans( (ArrayList<ServerSiteBean>) referenceServerAddressBean.getServerSiteBeans().clone() );
			serverAddressUpdateParser.putRefServer( refServerName, bean );
		}
	}
	
	/** 
	 * 
	 *更新替换服务器地址值
	 */
	private  void replaceSite(){
		// Without an update parser the addresses read from the XML stay unchanged.
		if( serverAddressUpdateParser == null){
			return;
		}
		// socket服务器地址应该有的所有服务列表
		ArrayList<AddressConfigBean> serverList = mSocketAddressBean.getServerList();
		// The server list is only set when a closing "servers" tag was reached, so it is null if
		// the document had none.
		if( serverList == null){
			return;
		}
		for( AddressConfigBean bean : serverList){
			// Entries without a name cannot be matched to update data and keep their XML
			// addresses.
			if( bean.getName() == null ){
				continue;
			}
			ServerAddressBean serverAddressUpdateBean = 
				serverAddressUpdateParser.getServerAddressUpdateBean(bean.getName());
			
			if( serverAddressUpdateBean != null){
				StringBuilder descriptionBuilder = new StringBuilder();
				StringBuilder valueBuilder = new StringBuilder();
				ArrayList<ServerSiteBean> siteList = serverAddressUpdateBean.getServerSiteBeans();
				boolean isPushAddress = serverAddressUpdateBean.isRefServerType();// 是否为推送地址列表
				boolean isMatch = false;
				// For sites named A (host h1, port 8080, companyId c1) and B (host h2, port 9090,
				// no companyId), the loop builds "h1:8080:c1|h2:9090" and "A|B"; a reference-type
				// entry would use the push ports instead.
				for( int i = 0; i < siteList.size(); i++ ){
					ServerSiteBean siteBean = siteList.get( i );
					// 缓存的优先地址中是否包含当前站点IP
					String priorityValue = bean.getDiskPriorityValue();
					// This tests whether the cached priority value's host is exactly a site IP. isMatch
					// stays true once any site IP is found, and the cached priority is then kept.
					if( !TextUtils.isEmpty( priorityValue ) && siteBean.getIp() != null
							&& ( priorityValue.equals( siteBean.getIp() ) || priorityValue.startsWith( siteBean.getIp() + ":" ) ) ){
						// A match keeps the cached priority address untouched, even though the
						// value list below is replaced.
						isMatch = true;
					}
					descriptionBuilder.append( siteBean.getName() );
					if( i < siteList.size() - 1){
						descriptionBuilder.append("|");
					}
					valueBuilder.append( siteBean.getIp() );
					valueBuilder.append(":");
					if( isPushAddress){
						valueBuilder.append( siteBean.getPushPort());
					}else{
						valueBuilder.append( siteBean.getPort());
					}
					if( !TextUtils.isEmpty( siteBean.getCompanyId())){
						valueBuilder.append(":");
						valueBuilder.append( siteBean.getCompanyId());
					}
					if( i < siteList.size() - 1){
						valueBuilder.append("|");
					}
				}
				
				// 给配置实体赋值
				ArrayList<String > saveAddressList = FormatUtil.getAddressList(valueBuilder.toString());
				// The value list is rebuilt from the update data, replacing the list parsed from
				// the XML "value" attribute.
				bean.setValue( saveAddressList );
				bean.setDescription(descriptionBuilder.toString());
				
				/**
				 *缓存中的优先地址不在新地址列表中时,更新为新地址列表的第一项 
				 */
				if( !isMatch && saveAddressList != null && saveAddressList.size() > 0 ){
					// The new priority is the first rebuilt address and is stored under the key
					// name + "_PriorityValue", so the next read of the cached priority finds it.
					bean.setPriorityValue( saveAddressList.get(0) );
					// 并将新的优先地址缓存
					PreferencesUtil.putString(JalvirexInitializer.getInstance()
							.getContext(), bean.getName()+ "_PriorityValue",
											bean.getPriorityValue());
				}
			}
		}
		// Logs the whole list after the update, including entries that had no update data.
		Logger.d("更新替换Socket服务器地址：", serverList);
	}
	
	/**
	 * 返回地址配置列表
	 */
	public ArrayList<AddressConfigBean> getAddressConfig(){
		return mSocketAddressBean.getServerList();
	}

	/**
	 * 根据名称（先解析引用名称）获取对应的地址配置
	 * @param name:功能编号或域名，
	 */
	public AddressConfigBean getAddressConfigBean(String name) {
		// The name is first mapped through ConfigManager's reference map, so a name declared with
		// "ref" resolves to the server it points to; the first entry with that name wins.
		String realUrlName = ConfigManager.getInstance().getRefFromUrlName(name);
		
		if (mSocketAddressBean != null && mSocketAddressBean.getServerList() != null) {
			for (AddressConfigBean config : mSocketAddressBean.getServerList()) {
				if (config.getName().equals(realUrlName)) {
					return config;
				}
			}
		}
		return null;
	}

	/**
	 * 获得对应服务的优先地址（先解析引用名称）
	 */
	public String getAddressConfigValue(String name) {
		// Same lookup as getAddressConfigBean but returns the chosen priority address, or the
		// empty string when no server matches.
		String realUrlName = ConfigManager.getInstance().getRefFromUrlName(name);
		
		if (mSocketAddressBean != null && mSocketAddressBean.getServerList() != null) {
			for (AddressConfigBean config : mSocketAddressBean.getServerList()) {
				if (config.getName().equals(realUrlName)) {
					return config.getPriorityValue();
				}
			}
		}
		return "";
	}
	
	/**
	 * Returns the live bean held by this parser, so changes made through it affect later lookups.
	 */
	public SocketAddressBean getSocketAddressBean() {
		return mSocketAddressBean;
	}
	
	/**
	 * 根据地址配置名称，得到对应的地址配置Bean，不解析引用名称
	 * @param name:功能名称如fund
	 */
	public AddressConfigBean getSrcAddressConfigBean(String name) {
		// Matches the name exactly as stored, so reference names declared with "ref" return null
		// here.
		if (mSocketAddressBean != null && mSocketAddressBean.getServerList() != null) {
			for (AddressConfigBean config : mSocketAddressBean.getServerList()) {
				if (config.getName().equals(name)) {
					return config;
				}
			}
		}
		return null;
	}
	
	/**
	 * 获得对应服务的优先地址，不解析引用名称
	 */
	public String getSrcAddressConfigValue(String name) {
		
		// Returns the empty string rather than null when the name is not found.
		if (mSocketAddressBean != null && mSocketAddressBean.getServerList() != null) {
			for (AddressConfigBean config : mSocketAddressBean.getServerList()) {
				if (config.getName().equals(name)) {
					return config.getPriorityValue();
				}
			}
		}
		return "";
	}
	
	/**
	 * 返回配置的地址更新地址
	 */
	public String getUpdateUrl(){
		if (mSocketAddressBean != null) {
			return mSocketAddressBean.getUpdateUrl();
		}
		return "";
	}
	
	/**
	 * 根据已有地址，找到相应的功能名称
	 * @param urlAddress
	 */
	public String getUrlName(String urlAddress) {
		// Uses a substring test on each priority address, so "h1:80" also matches a priority of
		// "h1:8080"; the first such server in list order is returned.
		if (mSocketAddressBean != null && mSocketAddressBean.getServerList() != null) {
			for (AddressConfigBean config : mSocketAddressBean.getServerList()) {
				if (config.getPriorityValue().contains(urlAddress)) {
					return config.getName();
				}
			}
		}
		
		return null;
	}

	/**
	 * 解析地址信息列表文件
	 */
	@Override
	public void parseXml( String name ) 
	{
	    // The resource name can be overridden by the "socket-address-xml" system config value;
	    // otherwise the resource named socket_address is used.
	    String valuesValue = ConfigManager.getInstance().getSystemConfigValue("socket-address-xml");
        String socketAddressXml = "";
        if (TextUtils.isEmpty(valuesValue)) {
        	socketAddressXml = "socket_address";
        } else {
        	socketAddressXml = valuesValue;
        }
        int resId = ResourceUtil.getResourceID(mContext, "xml", socketAddressXml);
        if(resId <= 0){
        	Log.d("can't find socket_address.xml file in xml dir!!!,return");
        	return;
        }
        // Cleared only after the resource is found, so a missing resource leaves the previous
        // run's names in place.
        refServiceNameList.clear();
		XmlResourceParser parser = mContext.getResources().getXml(resId);
		try
		{
			int eventType = parser.getEventType();
			ArrayList<AddressConfigBean> serverList = null;
			AddressConfigBean addressConfigBean = null;
			while( eventType != XmlPullParser.END_DOCUMENT ) {
				switch( eventType ){
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:  
					String startTagName = parser.getName();
					// Each "servers" element starts a fresh list; it replaces the stored list only
					// when its closing tag is reached.
					if( startTagName.equals("servers")){
						serverList = new ArrayList<AddressConfigBean>();
						mSocketAddressBean.setUpdateUrlName( parser.getAttributeValue( null, "updateUrlName" ));
						mSocketAddressBean.setUpdateUrl( parser.getAttributeValue( null, "updateUrl") );
						mSocketAddressBean.setSpeedUrl( parser.getAttributeValue( null,"speedUrl"));
						mSocketAddressBean.setDescription( parser.getAttributeValue( null, "description"));
						// A missing or non-numeric speedTime falls back to 1000.
						String speedTime = parser.getAttributeValue( null, "speedTime");
						try{
							int intSpeedTime = Integer.parseInt( speedTime );
							mSocketAddressBean.setSpeedTime( intSpeedTime );
						}catch(Exception e){
							mSocketAddressBean.setSpeedTime( 1000 );
						}
					}else if( startTagName.equals("server") ) {
						String name1 = parser.getAttributeValue( null, "name" );// 服务名称
						String refName = parser.getAttributeValue( null, "ref" );
						String functionConfig = parser.getAttributeValue(null, "functionConfig");
						String socketType = parser.getAttributeValue(null, "socketType");
					
						/** 非引用配置*/
						if( TextUtils.isEmpty( refName ) ){
							// Only elements without a "ref" attribute become full address
							// configurations; route defaults to true when the attribute is absent
							// or empty.
							addressConfigBean = new AddressConfigBean();
							addressConfigBean.setName( name1 );
							String route = parser.getAttributeValue( null, "route" );
							if(TextUtils.isEmpty(route)){
								route = "true";
							}
							addressConfigBean.setRoute(Boolean.parseBoolean(route));
							addressConfigBean.setDescription( parser.getAttributeValue( null, "description") );
							String lbMode = parser.getAttributeValue(null, "lbMode");
							addressConfigBean.setLbMode(lbMode);
							String lbModeDescription = parser.getAttributeValue(null, "lbModeDescription");
							addressConfigBean.setLbModeDescription(lbModeDescription);
							addressConfigBean.setVityifyMode(parser.getAttributeValue( null, "vityifyMode") );
							addressConfigBean.setVityifyModeDescription( parser.getAttributeValue( null, "vModeDescription" ) );
							String routeStrategy = parser.getAttributeValue(null, "routeStrategy");
							addressConfigBean.setRouteStrategy(routeStrategy);
							addressConfigBean.setRouter(RouteStrategyFactory.createRouteStrategy(routeStrategy));
							String clientCerPath = parser.getAttributeValue(null, "clientCerPath");
							addressConfigBean.setClientCerPath(clientCerPath);
							String severCerPath = parser.getAttributeValue(null, "serverCerPath");
							addressConfigBean.setServerCerPath(severCerPath);
							String rsaPrivatePath = parser.getAttributeValue(null, "rsaPrivatePath");
							addressConfigBean.setRsaPrivatePath(rsaPrivatePath);
							// After parsing, any timeout below 3000, including one left unset
							// because the attribute was missing or not a number, is replaced by
							// 10000.
							String timeout = parser.getAttributeValue(null, "timeout");
							try {
								addressConfigBean.setTimeout(Integer.parseInt(timeout));
							} catch(Exception e) {
								
							} finally {
								// 超时时间小于3000毫秒时使用默认值
								if (addressConfigBean.getTimeout() < 3000) {
									addressConfigBean.setTimeout(10000);
								}
							}
							
							// heartTime falls back to 5000 and saveCacheTime to -1 when the
							// attribute is absent or not a number.
							String heartTime = parser.getAttributeValue(null, "heartTime");
							int intHeartTime = 5000;
							try {
								intHeartTime = Integer.parseInt(heartTime);
							}catch(Exception e){
								
							}
							addressConfigBean.setHeartTime(intHeartTime);
							
							String saveCacheTime = parser.getAttributeValue(null, "saveCacheTime");
							int intSaveCacheTime = -1;
							try {
								intSaveCacheTime = Integer.parseInt(saveCacheTime);
							}catch(Exception e){
								
							}
							addressConfigBean.setSaveCacheTime(intSaveCacheTime);
							
							String domain = parser.getAttributeValue( null, "domain" );
							// Domains use the same separator format as the "value" attribute.
							ArrayList<String> domainList = FormatUtil.getAddressList(domain);
							addressConfigBean.setDomainList( domainList);
							
							// 解析'|'分隔的地址列表
							String valueStr = parser.getAttributeValue( null, "value" );
							ArrayList<String> valueList = FormatUtil.getAddressList(valueStr); // 完整地址列表
							addressConfigBean.setValue( valueList);// 设置完整地址列表
							
							// 解析后有效的地址列表
							List<String> validlist = new ArrayList<String>();
							// Addresses whose station-select flag is "0" stay in the full value
							// list but are excluded from the candidates for a random priority.
							for (int i = 0; i < valueList.size(); i++) {
								String url = valueList.get(i);
								String staticFlag = FormatUtil.formatUrlToNoStationSelectFlag(url);
								if (!"0".equals(staticFlag)) {
									validlist.add(url);
								}
							}
							
							// 首先处理指定服务的手工模式
							if (SpeedHelper.isServerUseAddressManualMode(addressConfigBean.getName())) {
								// 手工选择的优先地址尚未失效时，使用该地址作为优先地址
								if (!addressConfigBean.isManualSelectPriorityValueOver()) {
									// In manual mode a manually chosen address that has not
									// expired becomes both the priority and the selected priority,
									// which skips the random choice below.
									String manualSelectPV = addressConfigBean.getManualSelectPriorityValue();
									if (!TextUtils.isEmpty(manualSelectPV)) {
										addressConfigBean.setPriorityValue(manualSelectPV);
										addressConfigBean.setSelectPriorityValue(manualSelectPV);
									}
								}
							}
							
							// 如果解析后,新服务还没有优先有效地址，那么从有效地址新随机取一个作为优先地址
							if (TextUtils.isEmpty(addressConfigBean.getPriorityValue())) {
								// Picks a random valid address; when every address has flag "0"
								// the priority stays empty.
								if( validlist.size() > 0 ){
									addressConfigBean.setPriorityValue( validlist.get(RandomUtil.getRandom(validlist.size())) );
								}else if( validlist.size() == 1 ){
									addressConfigBean.setPriorityValue( validlist.get(0) );
								}
							}
							
							String refServer = parser.getAttributeValue(null, "refServer");
							addressConfigBean.setRefServerName(refServer);
							// 处理引用服务器配置
							if( !refServiceNameList.contains(refServer)){
								refServiceNameList.add(refServer);
							}
							// Runs while parsing, so the reference copies are in the update parser
							// before replaceSite runs.
							refServer( addressConfigBean.getName(), addressConfigBean.getRefServerName() );
							
							addressConfigBean.setSocketType(socketType);
							
							// Every server inherits the speed URL from its "servers" element, and
							// the valid-value list starts empty.
							addressConfigBean.setSpeedPath( mSocketAddressBean.getSpeedUrl() );
							addressConfigBean.setValidValue(new ArrayList<String>());
							addressConfigBean.setFunctionConfig(functionConfig);
						} else{ // 配置了引用
							// A reference element only records the name mapping and socket type;
							// nulling the bean keeps the end-tag handler from adding the previous
							// server again.
							ConfigManager.getInstance().putUrlName2RefMap(name1, refName);
							ConfigManager.getInstance().putUrlName2SocketTypeMap(name1, socketType);
							addressConfigBean = null;
						}

						// Runs for both reference and non-reference servers, using the element's
						// own name.
						ConfigManager.getInstance().initUrlConfigFile(mContext, name1, functionConfig);
						
					}
					break;
				case XmlPullParser.END_TAG:        
					// Servers outside a "servers" element are not collected, because the list is
					// still null.
					if( parser.getName().equals("server") && serverList != null ) {
						if( addressConfigBean != null ){
							serverList.add( addressConfigBean);
						}
					}else if( parser.getName().equals("servers") ){
						mSocketAddressBean.setServerList( serverList);
					}
					break;
				}
				// replaceSite runs only after the whole document has been read without an
				// exception.
				eventType = parser.next();
			}

			/**
			 * 用服务器地址更新数据替换配置中的服务器地址**/
			replaceSite();
		} catch (XmlPullParserException e){
			// A parse or IO error skips replaceSite and keeps whatever state was already set; the
			// finally block always closes the resource parser.
			e.printStackTrace();
		} catch (IOException e){
			e.printStackTrace();
		} finally {
			parser.close();
		}
	}

	/**
	 * Holds nothing to release; the parsed bean and the static name list stay in place.
	 */
	@Override
	public void release() {
		
	}

	/**
	 * Must be called before parseXml, because refServer and replaceSite return immediately while
	 * this field is null.
	 */
	public void setServerAddressUpdateParser(ServerAddressUpdateParser serverAddressUpdateParser) {
		this.serverAddressUpdateParser = serverAddressUpdateParser;
	}
}
