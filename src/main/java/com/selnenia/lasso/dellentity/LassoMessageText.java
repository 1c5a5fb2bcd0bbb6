/*
 * Holds a message code with short and long text, all null at first; the text getters turn null
 * into an empty string, while getCode can still return null.
 */
package com.selnenia.lasso.dellentity;

public class LassoMessageText {
   private String code;
   private String shortText;
   private String longText;

   public LassoMessageText() {
      this.code = null;
      this.shortText = null;
      this.longText = null;
   }

   public String getCode() {
      return this.code;
   }

   public void setCode(String value) {
      this.code = value;
   }

   public String getShortText() {
      return (this.shortText != null) ? this.shortText : "";
   }

   public void setShortText(String value) {
      this.shortText = value;
   }

   public String getLongText() {
      return (this.longText != null) ? this.longText : "";
   }

   public void setLongText(String value) {
      this.longText = value;
   }
}
