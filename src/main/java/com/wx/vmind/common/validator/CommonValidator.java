/*
 * Validates Struts form input for clue creation and alarm settings through static methods that
 * share the Commons Validator pluggable signature. Each validate method reads values from the form
 * bean or directly from request parameters and adds keyed ActionMessage entries to the
 * ActionMessages passed in. validateClueFilter is the largest path: getFilter supplies the filter
 * definitions for the chosen clue type, and checkKeyValues, checkKeyValue and checkOneKeyValue vet
 * keyword expressions. On success it leaves a ClueEx in the request attribute "createClue".
 * validateClueControl also copies the clue begin and end times into request attributes.
 */
package com.wx.vmind.common.validator;

import com.wx.common.logger.Logger;
import com.wx.common.logger.LoggerFactory;
import com.wx.util.ConvertUtils;
import com.wx.util.GenericUtils;
import com.wx.util.Validators;
import com.wx.vmind.cases.domain.ClueContentEx;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.cases.domain.ClueTypeEx;
import com.wx.vmind.common.ClueConfig;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.ValidateUtils;
import com.wx.vmind.domain.business.ClueContent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.GenericTypeValidator;
import org.apache.commons.validator.Validator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.commons.validator.util.ValidatorUtils;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.validator.Resources;

public class CommonValidator implements Serializable {

	private static final Logger logger = LoggerFactory
			.getLogger(CommonValidator.class);

	/**
	 * Passes only when the field parses as a date and Validators.compareDate accepts it against
	 * the property named by the "compareDate" var, with the "datePattern" var (null when unset)
	 * passed along.
	 */
	public static boolean validateCompareDate(Object bean, ValidatorAction va,
			Field field, ActionMessages errors, Validator validator,
			HttpServletRequest request) {
		String value = null;
		Date result = null;
		if (isString(bean)) {
			value = (String) bean;
		} else {
			value = ValidatorUtils.getValueAsString(bean, field.getProperty());
		}
		Locale locale = RequestUtils.getUserLocale(request, null);
		String compareFieldValue = ValidatorUtils.getValueAsString(bean, field
				.getVarValue("compareDate"));
		String datePattern = field.getVarValue("datePattern");
		try {
			// A non-empty datePattern is parsed with strict set to false; otherwise the user's
			// locale format applies.
			if (datePattern != null && datePattern.length() > 0) {
				result = GenericTypeValidator.formatDate(value, datePattern,
						false);
			} else {
				result = GenericTypeValidator.formatDate(value, locale);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		if ((result != null) && Validators.compareDate(compareFieldValue, value, datePattern)) {
			return true;
		}
		errors.add(field.getKey(), Resources.getActionMessage(request, va,
				field));

		return false;
	}

	/**
	 * alarmFlag is a bit set: bit 2 requires mobileIdArr and bit 4 requires mailIdArr. A value of
	 * -1 from ConvertUtils returns true with no checks.
	 */
	public static boolean validateClueAlarm(Object bean, ValidatorAction va,
			Field field, ActionMessages errors, Validator validator,
			HttpServletRequest request) {

		int alarmFlag = ConvertUtils.toInt(request.getParameterValues("alarmFlag"));

		if (alarmFlag == -1)
			return true;

		// Example: alarmFlag 6 has both bits, so both lists must be non-empty; alarmFlag 1 has
		// neither and goes straight to the final check.
		if ((alarmFlag & 2) == 2 || (alarmFlag & 4) == 4) {

			if ((alarmFlag & 2) == 2) {
				String mobileIdArr = ValidatorUtils.getValueAsString(bean,
						"mobileIdArr");
				if (Validators.isNull(mobileIdArr)) {
					errors.add("error.null_mobile", new ActionMessage(
							"error.null_mobile"));
				}
			}

			if ((alarmFlag & 4) == 4) {
				String mailIdArr = ValidatorUtils.getValueAsString(bean,
						"mailIdArr");
				if (Validators.isNull(mailIdArr)) {
					errors.add("error.null_mail", new ActionMessage(
							"error.null_mail"));
				}
			}

			String clueTypeStr = ValidatorUtils.getValueAsString(bean,
					"clueTypeId");
			// The clue type id is the number before the first ';', e.g. "26;x" gives 26. A value
			// without ';' makes substring throw StringIndexOutOfBoundsException.
			int clueTypeId = ConvertUtils.toInt(clueTypeStr.substring(0, clueTypeStr.indexOf(";")));
			int alarmType = ConvertUtils.toInt(request.getParameterValues("alarmType"));
			
			if (alarmType == -1 && clueTypeId ==26) {
				errors.add("error.null_alarmType", new ActionMessage(
						"error.null_alarmType"));
			}
			
			int alarmContent =ConvertUtils.toInt(request.getParameterValues("alarmContent"));
			
			if (alarmContent == -1) {
				errors.add("error.null_alarmContent", new ActionMessage(
						"error.null_alarmContent"));
			} else {
				if ((alarmContent & 32) == 32) {
					String customerContent = ValidatorUtils.getValueAsString(
							bean, "customerContent");
					if (Validators.isNull(customerContent)) {
						errors.add("error.null_customerContent",
								new ActionMessage("error.null_customerContent"));
					}
				}
			}

		}
		// errors is the collection passed in, so any message already in it, not only ones added
		// here, makes this return false.
		if (errors != null && !errors.isEmpty()) {
			return false;
		}
		return true;
	}

	public static boolean validateClueControl(Object bean, ValidatorAction va,
			Field field, ActionMessages errors, Validator validator,
			HttpServletRequest request) {
		// 重复提交不用再验证
		if (request.getParameter("repeat") != null)
			return true;

		String value = null;
		Date result = null;
		if (isString(bean)) {
			value = (String) bean;
		} else {
			value = ValidatorUtils.getValueAsString(bean, field.getProperty());
		}

		String deviceAll = ValidatorUtils.getValueAsString(bean, "deviceAll");
		// A device value is required unless deviceAll is "0". deviceAll must not be null, since
		// equals is called on it.
		if (!deviceAll.equals("0") && Validators.isNull(value)) {
			errors.add("error.null_device", new ActionMessage(
					"error.null_device"));
		}

		String clueBeginTime = ValidatorUtils.getValueAsString(bean,
				"clueBeginTime");
		String clueEndTime = ValidatorUtils.getValueAsString(bean,
				"clueEndTime");
		
		// The raw times are stored before any check, so they are on the request whether validation
		// passes or fails.
		request.setAttribute("clueBeginTime", clueBeginTime);
		request.setAttribute("clueEndTime", clueEndTime);
		
		// Date checks run only when both times are non-blank; one blank time passes.
		if (!(Validators.isNull(clueBeginTime) || Validators
				.isNull(clueEndTime))) {
			Locale locale = RequestUtils.getUserLocale(request, null);
			result = GenericTypeValidator.formatDate(value, locale);
			String datePattern = "yyyy-MM-dd";
			// Both times and today's date are compared as yyyy-MM-dd strings; currTime is
			// formatted with that same pattern.
			if (!Validators.compareDate(clueBeginTime, clueEndTime, datePattern)) {
				errors.add("error.compare_clueTime", new ActionMessage(
						"error.compare_clueTime"));
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String currTime = dateFormat.format(new Date());
			if (Validators.compareDateEqual(clueEndTime, currTime,
					datePattern)) {
				errors.add("error.compare_clueBeginTime",
						new ActionMessage("error.compare_clueBeginTime"));
			}
		}

		if (errors != null && !errors.isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Filter definitions come from getFilter. For each one, the first non-blank request value
	 * under its clue key is length- and format-checked. It is then stored as one ClueContent, or,
	 * when a checkKey is defined, as up to two entries chosen by bit flags. The ClueEx is stored
	 * only when no errors exist.
	 */
	public static boolean validateClueFilter(Object bean, ValidatorAction va,
			Field field, ActionMessages errors, Validator validator,
			HttpServletRequest request) {
		ValidateUtils validUtils = new ValidateUtils();

		// 重复提交不用再验证
		if (request.getParameter("repeat") != null)
			return true;

		String clueTypeStr = ValidatorUtils.getValueAsString(bean,
				"clueTypeId");
		int clueTypeId = ConvertUtils.toInt(clueTypeStr.substring(0, clueTypeStr.indexOf(";")));
		List<ClueContent> contentList = new ArrayList<ClueContent>();
		List filterList = getFilter(clueTypeId);

		ClueContent clueContent = null;
		ClueEx clue = new ClueEx();

		// requiredAcc counts required filters left blank and contentAcc counts filters with a
		// value. hasKey marks a filled "key" filter. These feed the checks after the loop.
		int requiredAcc = 0;
		int contentAcc = 0;
		int requiredCount = 0;
		boolean hasKey = false;
		for(int m=0; m<filterList.size(); m++){
			ClueContentEx filter = (ClueContentEx) filterList.get(m);
			if(filter.getRequired())
				requiredCount++;
		}
		for (int i = 0; i < filterList.size(); i++) {
			ClueContentEx filter = (ClueContentEx) filterList.get(i);

			String[] clueValue = request.getParameterValues(filter.getClueKey());
			// A missing parameter becomes an empty array, so the loops see no values rather than
			// null.
			if (clueValue == null)
				clueValue = new String[]{};
			
			String value = "";

			// 类型不同，则值需要转换
			if (filter.getClueKey().equals("filetype")) {
				// File type ids 0, 1 and 2 map to .jpg, .png and .bmp joined by '|', and other ids
				// are dropped; ids 0 and 2 give ".jpg|.bmp".
				String fileTypeString = "";
				for (int ft = 0; ft < clueValue.length; ft++) {
					int fileTypeId = ConvertUtils.toInt(clueValue[ft]);
					switch (fileTypeId) {
					case 0:
						if (fileTypeString.equals(""))
							fileTypeString = ".jpg";
						else
							fileTypeString += "|.jpg";
						break;
					case 1:
						if (fileTypeString.equals(""))
							fileTypeString = ".png";
						else
							fileTypeString += "|.png";
						break;
					case 2:
						if (fileTypeString.equals(""))
							fileTypeString = ".bmp";
						else
							fileTypeString += "|.bmp";
						break;
					default:
						break;
					}
				}
				// Splitting on ',' leaves the '|'-joined string whole: clueValue becomes one
				// element, e.g. [".jpg|.bmp"], or [""] when nothing matched.
				clueValue = fileTypeString.split(",");
			}

			// A bad keyword expression returns false at once, before the required and empty-list
			// checks after the loop.
			if ("key".equals(filter.getClueKey())) {
				if(!checkKeyValues(clueValue,errors)){
					return false;
				}
			}

			if (clueValue != null) {
				
				// 只校验第一个非空值
				for(int j=0;j<clueValue.length;j++){
					// The break below stops after the first non-blank value, so each filter
					// contributes at most one value and raises contentAcc by at most one.
					if(!Validators.isNull(clueValue[j].trim())){
						value = clueValue[j] == null ? "" : clueValue[j].trim();
						contentAcc ++;
						if ("key".equals(filter.getClueKey())) {
							hasKey = true;
						}
						if (filter.getValidate().equals("ip")) {

						}
						// 校验是否超过最大长度
						if (filter.getLength() > 0) {
							// 不能超过最大长度
							if (Validators.isOverLength(value, filter.getLength())) {
								errors.add("error.clueFilterNull",
										new ActionMessage("errors.length_clueFilter",
												GenericUtils.defaultToIso(filter.getDescription()), filter.getLength()));
							}
						}
						if (filter.getValidate().equals("msid")) {
							if (!validUtils.isMsid(value))
								errors.add("", new ActionMessage(
										"error.format_MsidAddr"));
						}
						if (filter.getValidate().equals("bsid")) {
							if (!validUtils.isBsid(value))
								errors.add("", new ActionMessage(
										"error.format_bsidAddr"));
						}
						if (filter.getValidate().equals("esn")) {
							if (!validUtils.isMsidOrEsn(value))
								errors.add("", new ActionMessage(
										"error.format_esnAddr"));
						}
						// 线索条件校验结束
						break;
					}
				}
				
				// value stays "" when no non-blank value was found; that is how a blank required
				// filter is counted.
				if(Validators.isNull(value)){
					if(filter.getRequired())
						requiredAcc++;
				}
				
				// A blank filter adds no entry, and continue also skips the language settings
				// below for it.
				if(Validators.isNull(value.trim()))
					continue;
				
				// checkKey 含两个以";"分隔的线索键，checkDesc 含两个以","分隔的描述前缀
				if (!Validators.isNull(filter.getCheckKey())) {
					String[] checkKey = request.getParameterValues(filter
							.getCheckKey());
					// Every non-blank checkKey parameter is ORed into one bit set; values "1" and
					// "2" give 3, which selects both entries below.
					int checkValue = 0;
					if (checkKey != null) {
						for (int m = 0; m < checkKey.length; m++) {
							if (!Validators.isNull(checkKey[m])) {
								checkValue |= ConvertUtils.toInt(checkKey[m]);
							}
						}
					}

					String clueKeys = filter.getCheckKey();
					String clueDesc = filter.getCheckDesc();

					// 标志位1：使用第一个键和描述
					if ((ConvertUtils.toInt(checkValue) & 1) == 1) {
						// Bit 1 uses the key before ';' and the checkDesc part before ','. With
						// checkKey "A;B" and checkDesc "X,Y", that is key A and prefix X before
						// the description.
						clueContent = new ClueContent();
						clueContent.setClueKey(clueKeys.substring(0,
								clueKeys.indexOf(';')));
						clueContent.setClueValue(value);
						clueContent.setDescription(clueDesc
								.substring(0, clueDesc.indexOf(','))
								+ filter.getDescription());
						contentList.add(clueContent);
					}
					// 标志位2：使用第二个键和描述
					if ((ConvertUtils.toInt(checkValue) & 2) == 2) {

						// Bit 2 uses the parts after the separators, key B and prefix Y in the
						// same example, so one filter can add two entries.
						if (!Validators.isNull(value)) {
							clueContent = new ClueContent();
							clueContent.setClueKey(clueKeys.substring(
									clueKeys.indexOf(';') + 1, clueKeys.length()));
							clueContent.setClueValue(value);
							
							clueContent.setDescription(clueDesc
									.substring(clueDesc.indexOf(',') + 1,
											clueDesc.length())
									+ filter.getDescription());

							contentList.add(clueContent);
						}
					}

				} else {
					clueContent = new ClueContent();
					clueContent.setClueKey(filter.getClueKey());
					clueContent.setClueValue(value);
					clueContent.setDescription(filter.getDescription());
					contentList.add(clueContent);
				}
			}

			// 语言设定，放到clue上
			int languageFlag = ConvertUtils.toInt(request.getParameter("language"));
			clue.setLanguageFlag(languageFlag);

			// With bit 1 of the language flag set and a value present, the fontStyle bits become
			// the word flag; -1 (none given) is stored as 0.
			if (!Validators.isNull(value) && ((languageFlag & 1) == 1)) {
				int fontStyleFlag = ConvertUtils.toInt(request
						.getParameterValues("fontStyle"));
				fontStyleFlag = (fontStyleFlag == -1) ? 0 : fontStyleFlag;
				clue.setWordFlag(fontStyleFlag);
			}
		}

		// Rejected when there are required filters and all of them are empty, or when nothing was
		// collected.
		if ((requiredCount > 0 && requiredAcc == requiredCount)||contentList.size()==0) {
			errors.add("error.clueFilterNull", new ActionMessage(
					"error.clueFilterNull"));
		}
		
		// With keyword filtering enabled in SystemConfig (default false), a keyword that is the
		// only filled filter is rejected, i.e. contentAcc 1 with hasKey true.
		if (SystemConfig.getBoolean("enable.keyword.filter", false)) {
			if(contentAcc == 1){
				if(hasKey){
					errors.add("error.clueFilterNull", new ActionMessage(
					"error.clueFilterKeyAlone"));
				}
			}
		}

		if (errors != null && !errors.isEmpty()) {
			return false;
		}

		clue.setContentList(contentList);
		request.setAttribute("createClue", clue);
		return true;
	}
	
	/**
	 * Recursively strips every leading '(' and trailing ')', so "((a|b))" becomes "a|b"; inner
	 * parentheses remain and "" is returned as is.
	 */
	public static String removeSepValue(String value){
		if(value.startsWith("("))
			return removeSepValue(value.substring(1, value.length()));
		if(value.endsWith(")"))
			return removeSepValue(value.substring(0, value.length()-1));
		return value;
	}

	/**
	 * Checks each non-blank entry with its outer parentheses stripped and stops at the first
	 * failure, whose message checkKeyValue has already added.
	 */
	public static boolean checkKeyValues(String[] keyValues, ActionMessages errors){
		boolean flag = true;
		for(int i=0;i<keyValues.length;i++){
			if(!Validators.isNull(keyValues[i].trim())){
			   String value = keyValues[i].trim();
			   flag = checkKeyValue(removeSepValue(value), errors);
				if(!flag){
				    return false;	
				};
			}
		}
		return true;
	}
	
	private static boolean checkKeyValue(String keyValue, ActionMessages errors){
		// Splits on the operators '|', '&' and '!'. Java's split drops trailing empty parts, so
		// "a|b|" yields two terms, while a leading operator yields an empty first term.
		String[] tempKeyValues = keyValue.split("\\||\\&|\\!");
		if(tempKeyValues != null&&tempKeyValues.length>0){
			if(tempKeyValues.length>6){
				errors.add("error.maxKeyLength", new ActionMessage("error.maxKeyLength"));
				return false;
			}
			// A two-term result with an empty first term means a leading operator; "!aaa" gives
			// ["", "aaa"] and is rejected. More than six terms fail above.
			if(tempKeyValues.length == 2 &&tempKeyValues[0].equals("")){
				errors.add("error.errorBegin", new ActionMessage("error.errorBegin"));
				return false;
			}
			for(int i=0;i<tempKeyValues.length;i++){
				String oneKey = tempKeyValues[i];
			    // Each term is stripped of its own outer parentheses and must not contain '#'.
			    if(!checkOneKeyValue(removeSepValue(oneKey), errors)){
			    	return false;
			    }
			}
			return true;
		}else{
			return true;
		}	
	}
	
	public static void main(String[] abc){
	   String[] keyValue = "!aaa&ccc".split("\\||\\&|\\!");	
	   System.out.println(keyValue.length);
	}
	
	private static boolean checkOneKeyValue(String keyValue, ActionMessages errors){
		if(keyValue.indexOf("#")!=-1){
			errors.add("error.errorChar", new ActionMessage("error.errorChar"));
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Accepts an empty value or a dotted IPv4 address. Each failure adds one message and returns
	 * false at once.
	 */
	public static boolean validateIP(Object bean, ValidatorAction va,
			Field field, ActionMessages errors, Validator validator,
			HttpServletRequest request) {
		int scount = 0;
		String ip = ValidatorUtils.getValueAsString(bean, field.getProperty());
		if (!"".equals(ip)) {
			int length = ip.length();
			String letters = "1234567890.";
			// Only digits and dots are allowed, so signs, spaces and letters fail with error.ip1,
			// as does any dot count other than three.
			for (int i = 0; i < length; i++) {
				char checkChar = ip.charAt(i);
				if (letters.indexOf(checkChar) == -1) {
					errors.add("error.ip1", new ActionMessage("error.ip1"));
					return false;
				}
			}

			for (int i = 0; i < length; i++) {
				if (ip.charAt(i) == '.') {
					scount++;
				}
			}
			if (scount != 3) {
				errors.add("error.ip1", new ActionMessage("error.ip1"));
				return false;
			}
			int first = ip.indexOf(".");
			int last = ip.lastIndexOf(".");
			String str1 = ip.substring(0, first);
			String subip = ip.substring(0, last);
			int sublength = subip.length();
			int second = subip.lastIndexOf(".");
			String str2 = subip.substring(first + 1, second);
			String str3 = subip.substring(second + 1, sublength);
			String str4 = ip.substring(last + 1, length);

			// Adjacent or edge dots leave an empty octet, as in "1..2.3", which fails with
			// error.ip2.
			if (!"".equals(str1) && !"".equals(str2) && !"".equals(str3) && !"".equals(str4)) {
				int ip1 = new Integer(str1);
				int ip2 = new Integer(str2);
				int ip3 = new Integer(str3);
				int ip4 = new Integer(str4);

				if ((ip1 < 0 || ip1 > 255) || (ip2 < 0 || ip2 > 255)
						|| (ip3 < 0 || ip3 > 255) || (ip4 < 0 || ip4 > 255)) {
					errors.add("error.ip3", new ActionMessage("error.ip3"));
					return false;
				}
			} else {
				errors.add("error.ip2", new ActionMessage("error.ip2"));
				return false;
			}
		}
		return true;
	}

	/**
	 * Runs the same IPv4 checks on every "dbIp" request parameter instead of the bean. It stops at
	 * the first bad address, skips empty entries and resets scount per address.
	 */
	public static boolean validateIPArr(Object bean[], ValidatorAction va,
			Field field, ActionMessages errors, Validator validator,
			HttpServletRequest request) {
		int scount = 0;
		String ips[] = request.getParameterValues("dbIp");
		for (int k = 0; k < ips.length; k++) {
			String ip = ips[k];
			scount = 0;
			if (!"".equals(ip)) {
				int length = ip.length();
				String letters = "1234567890.";
				for (int i = 0; i < length; i++) {
					char checkChar = ip.charAt(i);
					if (letters.indexOf(checkChar) == -1) {
						errors.add("error.ips1",
								new ActionMessage("error.ips1"));
						return false;
					}
				}
				for (int i = 0; i < length; i++) {
					if (ip.charAt(i) == '.') {
						scount++;
					}
				}
				if (scount != 3) {
					errors.add("error.ips1", new ActionMessage("error.ips1"));
					return false;
				}
				int first = ip.indexOf(".");
				int last = ip.lastIndexOf(".");
				String str1 = ip.substring(0, first);
				String subip = ip.substring(0, last);
				int sublength = subip.length();
				int second = subip.lastIndexOf(".");
				String str2 = subip.substring(first + 1, second);
				String str3 = subip.substring(second + 1, sublength);
				String str4 = ip.substring(last + 1, length);

				if (!"".equals(str1) && !"".equals(str2) && !"".equals(str3) && !"".equals(str4)) {
					int ip1 = new Integer(str1);
					int ip2 = new Integer(str2);
					int ip3 = new Integer(str3);
					int ip4 = new Integer(str4);
					if ((ip1 < 0 || ip1 > 255) || (ip2 < 0 || ip2 > 255)
							|| (ip3 < 0 || ip3 > 255) || (ip4 < 0 || ip4 > 255)) {
						errors.add("error.ips3",
								new ActionMessage("error.ips3"));
						return false;
					}
				} else {
					errors.add("error.ips2", new ActionMessage("error.ips2"));
					return false;
				}
			}
		}
		return true;
	}

	public static boolean validateIdCard(Object bean, ValidatorAction va,
			Field field, ActionMessages errors, Validator validator,
			HttpServletRequest request) {
		String idcard = ValidatorUtils.getValueAsString(bean, field
				.getProperty());
		// Null or blank values pass; only non-blank ones go to Validators.isIdCard.
		if (idcard != null && !"".equals(idcard.trim())) {
			if (!Validators.isIdCard(idcard)) {
				errors.add("errors.idcard", new ActionMessage("errors.idcard"));
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns the content list of the ClueConfig clue type with the given id. If several share the
	 * id, the last one wins; an empty list comes back when none match.
	 */
	@SuppressWarnings("unchecked")
	private static List getFilter(int clueTypeId) {
		List clueTypeList = ClueConfig.getClueConfig();
		List rtnList = new ArrayList();

		for (int i = 0; i < clueTypeList.size(); i++) {
			ClueTypeEx clueType = (ClueTypeEx) clueTypeList.get(i);
			if (clueType.getClueTypeId() == clueTypeId) {
				rtnList = clueType.getClueContentList();
			}
		}
		return rtnList;
	}

	/**
	 * <p>
	 * Checks if the object is a <code>String</code> or <code>null</code>
	 * </p>
	 * 
	 * @param o
	 *            Object to be tested.
	 * @return <code>true</code> if the object is a <code>String</code> or
	 *         <code>null</code>.
	 */
	protected static boolean isString(Object o) {
		return o == null ? true : String.class.isInstance(o);
	}
}
