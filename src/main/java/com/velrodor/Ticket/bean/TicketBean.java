/*
 * Reply of the ticket API. resultCode and resultMsg report the outcome, then resultData carries
 * one ticket or rows carries the user's list, with records as the total. There are no setters, so
 * the fields are filled by whatever parses the reply.
 */
package com.velrodor.Ticket.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 奖券接口的应答：单张奖券（resultData）或奖券列表（rows）。
 * 奖券状态：0 待开奖，1 已中奖待领取，-1 未中奖，-2 已过期，2/3/4 已完成
 */
public class TicketBean implements Serializable {
	/**
	 * The nested classes are Serializable too, which is needed for the whole object to serialize.
	 */
	private static final long serialVersionUID = 1L;
	private String resultCode;
	private int records;
	private String resultMsg;
	private ResultData resultData;
	private List<Rows> rows;

	public String getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	/** 奖券总数 */
	public int getRecords() {
		return records;
	}

	public ResultData getResultData() {
		return resultData;
	}

	public List<Rows> getRows() {
		return rows;
	}

	/** 单张奖券（领取后返回，含本次获得的张数与编号） */
	public static class ResultData implements Serializable {
		private static final long serialVersionUID = 1L;
		private int id;
		/**
		 * Compare against the codes in the class comment; 2, 3 and 4 all mean the ticket is
		 * finished.
		 */
		private int status;
		private String prizeName;
		private String thumbnail;
		/**
		 * Held as a double, so it carries binary rounding; format it before showing it.
		 */
		private double prizePrice;
		private String openTicketTime;
		private int ticketCount;
		/**
		 * All the ticket numbers of this claim in one string; ticketCount tells how many it holds.
		 */
		private String ticketIds;

		public int getId() {
			return id;
		}

		public int getStatus() {
			return status;
		}

		public String getPrizeName() {
			return prizeName;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public double getPrizePrice() {
			return prizePrice;
		}

		public String getOpenTicketTime() {
			return openTicketTime;
		}

		public int getTicketCount() {
			return ticketCount;
		}

		public String getTicketIds() {
			return ticketIds;
		}
	}

	/** 我的奖券列表中的一张 */
	public static class Rows implements Serializable {
		private static final long serialVersionUID = 1L;
		private int id;
		/**
		 * Uses the same status codes as ResultData.status.
		 */
		private int status;
		private String prizeName;
		private String thumbnail;
		private double prizePrice;
		private String openTicketTime;
		private String endTime;
		private String source;
		/**
		 * Present only on list rows; the single-ticket reply has no order number or source.
		 */
		private String orderNo;

		public int getId() {
			return id;
		}

		public int getStatus() {
			return status;
		}

		public String getPrizeName() {
			return prizeName;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public double getPrizePrice() {
			return prizePrice;
		}

		public String getOpenTicketTime() {
			return openTicketTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public String getSource() {
			return source;
		}

		public String getOrderNo() {
			return orderNo;
		}
	}
}
