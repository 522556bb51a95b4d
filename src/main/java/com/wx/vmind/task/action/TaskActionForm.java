/*
 * Struts form that adds cross-field date and repetition checks on top of the base lazy validator's
 * result. validate reads the start, end and repeat type parameters. Only when a type selects a
 * timed start, a timed end or repeating mode does it check the matching value field. Dates go
 * through one shared yyyy-MM-dd HH:mm:ss formatter, guarded by synchronization.
 */
package com.wx.vmind.task.action;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.GenericUtils;
import com.wx.vmind.common.BaseLazyValidatorForm;
import com.wx.vmind.task.domain.TriggerSetting;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.validator.GenericValidator;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class TaskActionForm extends BaseLazyValidatorForm {

	private static final long serialVersionUID = 749276876068197533L;

	private static final Log log = LogFactory.getLog(TaskActionForm.class);
	/**
	 * SimpleDateFormat is not thread-safe, so each use of this shared static instance synchronizes
	 * on it.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	// 计划任务类型定义
	public final static String TASK_TYPE_ID = "bTaskTypeId";
	public final static String TASK_TYPE_CODE = "bTaskTypeCode";

	// 基本属性
	public final static String TASK_ID = "bTaskId";
	public final static String TASK_NAME = "bTaskName";
	public final static String TASK_DESC = "bTaskDesc";

	public final static String TASK_START_TYPE = "bTaskStartType";
	public final static String TASK_START_TIME = "bTaskStartTime";

	public final static String TASK_END_TYPE = "bTaskEndType";
	public final static String TASK_END_TIME = "bTaskEndTime";

	public final static String TASK_REPEATE_TYPE = "bTaskRepeateType";
	public final static String TASK_REPEATE_MODE = "bTaskRepeateMode";
	public final static String TASK_REPEATE_VALUE = "bTaskRepeateValue";

	/**
	 * Returns true when a date parses from the start of value. DateFormat.parse may stop before
	 * the end, so trailing text is not rejected, and a null value throws instead of returning
	 * false.
	 */
	public static boolean isDate(String value) {
		try {
			synchronized (dateFormat) {
				dateFormat.parse(value);
			}
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * Returns null instead of throwing when parsing fails, and validate uses that null as its
	 * invalid-date signal.
	 */
	public static Date getDate(String value) {
		try {
			synchronized (dateFormat) {
				return dateFormat.parse(value);
			}
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Returns the current time plus ten minutes, so an end time must lie at least ten minutes
	 * ahead to pass validate.
	 */
	public static Date getCurrentDate() {
		Calendar cdar = Calendar.getInstance();
		cdar.add(Calendar.MINUTE, 10);
		return cdar.getTime();
	}

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		// Errors from the base validator are kept and extended, and an empty collection is created
		// when the base returns null.
		ActionErrors errors = super.validate(mapping, request);
		if (errors == null)
			errors = new ActionErrors();

		String vs = null;

		Date beginTime = null;
		vs = request.getParameter(TASK_START_TYPE);
		// Each type parameter must be present and numeric, because a missing or non-numeric value
		// makes parseInt throw instead of adding an error.
		if (Integer.parseInt(vs) == TriggerSetting.START_TYPE_TIME) {
			String fieldKey = TASK_START_TIME;
			vs = request.getParameter(fieldKey);
			if (GenericValidator.isBlankOrNull(vs)) {
				errors.add(fieldKey, new ActionMessage("errors.required", GenericUtils.defaultToIso(BeanMessageUtil.getMessage("vmind.start.time"))));
			} else {
				// beginTime stays null when the start is not timed or fails to parse, which
				// disables the begin-after-end check below.
				beginTime = getDate(vs);
				if (beginTime == null) {
					errors.add(fieldKey, new ActionMessage("errors.date.full",GenericUtils.defaultToIso(BeanMessageUtil.getMessage("vmind.start.time"))));
				}
			}
		}

		Date endTime = null;
		vs = request.getParameter(TASK_END_TYPE);
		if (Integer.parseInt(vs) == TriggerSetting.END_TYPE_TIME) {
			String fieldKey = TASK_END_TIME;
			vs = request.getParameter(fieldKey);
			if (GenericValidator.isBlankOrNull(vs)) {
				errors.add(fieldKey, new ActionMessage("errors.required", GenericUtils.defaultToIso(BeanMessageUtil.getMessage("vmind.end.time"))));
			} else {
				endTime = getDate(vs);
				if (endTime == null) {
					errors.add(fieldKey, new ActionMessage("errors.date.full", GenericUtils.defaultToIso(BeanMessageUtil.getMessage("vmind.end.time"))));
				} else if (endTime.before(getCurrentDate())) {
					errors.add(fieldKey, new ActionMessage("errors.date.morethan", GenericUtils.defaultToIso(BeanMessageUtil.getMessage("vmind.end.time")), GenericUtils.defaultToIso(BeanMessageUtil.getMessage("vmind.the.current.system.time"))));
				} else if (beginTime != null && beginTime.after(endTime)) {
					errors.add(fieldKey, new ActionMessage("errors.date.morethan", GenericUtils.defaultToIso(BeanMessageUtil.getMessage("vmind.end.time")), GenericUtils.defaultToIso(BeanMessageUtil.getMessage("vmind.start.time"))));
				}
			}
		}

		vs = request.getParameter(TASK_REPEATE_TYPE);
		if (Integer.parseInt(vs) == TriggerSetting.MODE_REPEATE) {
			String fieldKey = TASK_REPEATE_VALUE;
			vs = request.getParameter(fieldKey);
			if (GenericValidator.isBlankOrNull(vs)) {
				errors.add(fieldKey, new ActionMessage("errors.required", GenericUtils.defaultToIso(BeanMessageUtil.getMessage("vmind.repetition.time.and.frequency"))));
			} else {
				// A non-integer and an out-of-range value get the same range message. The bounds 1
				// and 30 are inclusive, so 30 passes while 0 and 31 fail.
				if (!GenericValidator.isInt(vs)) {
					errors.add(fieldKey, new ActionMessage("errors.range", GenericUtils.defaultToIso(BeanMessageUtil.getMessage("vmind.repetition.time.and.frequency")), "1", "30"));
				} else if (!GenericValidator.isInRange(Integer.parseInt(vs), 1, 30)) {
					errors.add(fieldKey, new ActionMessage("errors.range", GenericUtils.defaultToIso(BeanMessageUtil.getMessage("vmind.repetition.time.and.frequency")), "1", "30"));
				}
			}
		}

		return errors;
	}

	/**
	 * Prints the repetition label as read, after defaultToIso, and after a round trip through
	 * defaultToIso and isoToDefault.
	 */
	public static void main(String[] args) {
		System.out.println("------------------------------------");
		String s = BeanMessageUtil.getMessage("vmind.repetition.time.and.frequency");
		System.out.println(s + " = " + GenericUtils.defaultToIso(s));
		System.out.println(s + " = " + GenericUtils.isoToDefault(GenericUtils.defaultToIso(s)));
	}
}
