/*
 * Carries a certificate's DN, serial number and P7 Base64 data together with an error code and
 * message, all read and written through plain accessors with no checks.
 */
package com.velrodor.openaccount.entity;

import java.io.Serializable;

/**
 * 获取证书base64
 * */
public class CsdcCertEntity implements Serializable {
	
	private static final long serialVersionUID = -7653080400258924278L;
	private String csdc_cert_dn;//DN
	private String csdc_cert_sn;//SN
	private String csdc_p7cert;//P7Base64证书数据
	private String error_info;
	/**
	 * Primitive, so it reads 0 when no error code was set, while the certificate fields read null.
	 */
	private int error_no;

	public String getCsdc_cert_dn() {
		return csdc_cert_dn;
	}

	public void setCsdc_cert_dn(String csdc_cert_dn) {
		this.csdc_cert_dn = csdc_cert_dn;
	}

	public String getCsdc_cert_sn() {
		return csdc_cert_sn;
	}

	public void setCsdc_cert_sn(String csdc_cert_sn) {
		this.csdc_cert_sn = csdc_cert_sn;
	}

	public String getCsdc_p7cert() {
		return csdc_p7cert;
	}

	public void setCsdc_p7cert(String csdc_p7cert) {
		this.csdc_p7cert = csdc_p7cert;
	}

	public String getError_info() {
		return error_info;
	}

	public void setError_info(String error_info) {
		this.error_info = error_info;
	}

	public int getError_no() {
		return error_no;
	}

	public void setError_no(int error_no) {
		this.error_no = error_no;
	}

}
