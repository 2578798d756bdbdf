package com.velrodor.l2.module;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response wrapper: retcode and result report the outcome, and retMessage carries the orders.
 */
public class L2OrderList implements Serializable {
	public int retcode;//返回码
	public ArrayList<L2Order> retMessage;//返回信息
	public boolean result;//结果
	
	/**
	 * Non-static inner class, so every L2Order can only be created through an enclosing
	 * L2OrderList instance.
	 */
	public class L2Order implements Serializable {
		public String BIGPRODUCTCODE;//大商品编号
		public String CREATEUSER;//创建用户
		public String CTIME;//创建时间
		public int ISOPEN;//是否开通
		public int ISPAYED;//是否已支付成功
		public long ORDERID;//订单号
		public int ORDERSTATUS;//订单状态
		public String PRODUCTCODE;//商品编号
		public long PRODUCTID;//商品id
		public String PRODUCTNAME;//商品名称
		public long TOTALDAYS;//总时间
		public double TOTALPRICE;//总价
		public String USERNAME;
	}

}
