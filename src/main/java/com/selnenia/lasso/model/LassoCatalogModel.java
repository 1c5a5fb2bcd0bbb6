package com.selnenia.lasso.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Model object class to represent the Add-On catalog
 *
 */
public class LassoCatalogModel {

	/* Catalog Version */
	private String catalogVersion = null;
	
	/* FTP Package URL */
	private String ftpPckgURL = null;

	private List<LassoAddOnModel> addOnsList = null;
	
	
	/**
	 * LassoCatalogModel
	 */
	public LassoCatalogModel() {
		catalogVersion = "";
		addOnsList = new ArrayList<LassoAddOnModel>();
	}
	
	/**
	 * @return catalogVersion
	 */
	public String getCatalogVersion() {
		return catalogVersion;
	}


	/**
	 * @param catalogVersion
	 */
	public void setCatalogVersion(String catalogVersion) {
		this.catalogVersion = catalogVersion;
	}
	


	/**
	 * @return ftpPckgURL
	 */
	public String getFtpPckgURL() {
		return ftpPckgURL;
	}


	/**
	 * @param ftpPckgURL
	 */
	public void setFtpPckgURL(String ftpPckgURL) {
		this.ftpPckgURL = ftpPckgURL;
	}
	


	/**
	 * @return addOnsList
	 */
	public List<LassoAddOnModel> getAddOnsList() {
		return addOnsList;
	}


	/**
	 * @param addOnsList
	 */
	public void setAddOnsList(List<LassoAddOnModel> addOnsList) {
		this.addOnsList = addOnsList;
	}
	
	
}
