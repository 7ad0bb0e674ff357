package com.belrero.yxw.fragment.entity;

import java.util.List;

/**
 * The reply of HttpManager.QueryBusinessDetail: one repair shop with its priced projects.
 */
public class QueryBusinessDetailEn {
	private List<QueryBusinessDetailData> data;

	public List<QueryBusinessDetailData> getData() {
		return data;
	}

	public static class QueryBusinessDetailData {
		private String title;
		private String creditLevel;
		private String telephone;
		private String address;
		private String operateType;
		private String picUrl;
		private String permissionNo;
		private String openingDate;
		private String licenseTerminationDate;
		private List<businessProjectList> businessProject;

		public String getTitle() {
			return title;
		}

		public String getCreditLevel() {
			return creditLevel;
		}

		public void setCreditLevel(String creditLevel) {
			this.creditLevel = creditLevel;
		}

		public String getTelephone() {
			return telephone;
		}

		public String getAddress() {
			return address;
		}

		public String getOperateType() {
			return operateType;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public String getPermissionNo() {
			return permissionNo;
		}

		public String getOpeningDate() {
			return openingDate;
		}

		public String getLicenseTerminationDate() {
			return licenseTerminationDate;
		}

		public List<businessProjectList> getBusinessProject() {
			return businessProject;
		}

		public static class businessProjectList {
			private String projectName;
			private String price;
			private String remark;

			public String getProjectName() {
				return projectName;
			}

			public String getPrice() {
				return price;
			}

			public String getRemark() {
				return remark;
			}
		}
	}
}
