/*
 * Parses a saved mail file into a MimeMessage and reads its body, attachments, sent date, subject
 * and addresses. Before parsing, the constructor renames GB2312 charset labels to GBK in the raw
 * text, and every getter reads that one parsed message. Text getters return the empty NULL string
 * on failure; attachment lookups return an empty list or null. Attachments are sought in parts 1
 * onward of a top-level multipart, part 0 being taken as the body, and their names are decoded by
 * getFileName.
 */
package com.wx.util;

import com.wx.common.struts.BeanMessageUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

/**
 * 邮件解析工具.
 * 类MailUtils.
 */
public class MailUtils {
	/**
	 * Set by the constructor, which throws when the file cannot be read or parsed.
	 */
	private Message message;
	
	public MailUtils (String mailFile) {
		try {
			String content = FileUtils.readString(mailFile);
			// GBK covers GB2312, so relabelling lets the parser decode that text; both upper- and
			// lower-case labels are replaced.
			content = GenericUtils.replace(content, "GB2312", "GBK");
			content = GenericUtils.replace(content, "gb2312", "GBK");
			
			
			// The text is turned back into bytes with the platform charset and parsed with no mail
			// session.
			message = new MimeMessage(null, new ByteArrayInputStream(content.getBytes()));
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read mail file " + mailFile, e);
		}
	}
	
	/**
	 * 获取邮件内容.
	 * 方法getContent.
	 *
	 * @return String
	 */
	public String getContent () {
		try {
			Object content = message.getContent();
			// At each multipart level, the first part whose type starts with "text/html;" is
			// returned, so a bare text/html with no parameters is not matched. Otherwise the
			// search descends into part 0 until it reaches content that is not multipart, which is
			// returned as text.
			while (content instanceof Multipart) {
				int count = ((Multipart) content).getCount();
				for (int i = 0; i < count; i++) {
					Part bodyPart = ((Multipart) content).getBodyPart(i);
					if(bodyPart.getContentType().startsWith("text/html;")){
						return bodyPart.getContent().toString();
					}
				}
				content = ((Multipart) content).getBodyPart(0).getContent();
			}
			return content.toString();
		} catch (Exception e) {
			return NULL;
		}
	}
	
	/**
	 * 获取附件文件名称列表.
	 * 方法getAttachmentNameList.
	 *
	 * @return List
	 */
	public List<String> getAttachmentNameList () {
		List<String> list = new ArrayList<String>();
		try {
			Object content = message.getContent();
			if (content instanceof Multipart) {
				int n = ((Multipart) content).getCount();
				for(int i = 1; i < n; i++){//从1开始，第0个BodyPart是邮件正文
					Part bodypart = ((Multipart)content).getBodyPart(i);
					String filename = getFileName(bodypart);
					// Names that Validators.isNull flags are left out.
					if(!Validators.isNull(filename))
						list.add(filename);
				}
			} 
		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * 获得所有的附件名称，用分号分隔.
	 * 方法getAttachmentNames.
	 *
	 * @return String
	 */
	public String getAttachmentNames(){
		List list = this.getAttachmentNameList();
		StringBuffer sb = new StringBuffer();
		if(list==null||list.isEmpty())
			return "";
		else{
			int l=list.size();
			for(int i = 0; i < l; i++){
				sb.append(list.get(i)).append(";");
			}
			// Drops the trailing separator, so a.txt and b.doc give "a.txt;b.doc".
			return sb.substring(0,sb.length()-1);
		}
	}
	
	/**
	 * 根据附件名称获取该附件的InputStream实例.
	 * 方法getAttachment.
	 *
	 * @param attachmentName 附件名称
	 *
	 * @return InputStream
	 */
	public InputStream getAttachment(String attachmentName){
		try {
			Object content = message.getContent();
			if (content instanceof Multipart) {
				int n = ((Multipart) content).getCount();
				for(int i = 1; i < n; i++){//从1开始，第0个BodyPart是邮件正文
					Part bodypart = ((Multipart)content).getBodyPart(i);
					String filename = getFileName(bodypart);
					// Returns the first part with a matching name. A part with no file name
					// is skipped.
					if(filename != null && filename.equals(attachmentName))
						return bodypart.getInputStream();
				}
			} else 
				return null;
		} catch (Exception e) {
			return null;
		}
		// A name that matches no part, a non-multipart message or a read failure all give null.
		return null;
	}
	
	/**
	 * 获取发送时间.
	 * 方法getSentDate.
	 *
	 * @return String
	 */
	public String getSentDate () {
		try {
			Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Formats the Date header as year-month-day hours:minutes:seconds in the default time
			// zone.
			return format.format(message.getSentDate());
		} catch (MessagingException e) {
			return NULL;
		}
	}
	
	/**
	 * 获取邮件主题.
	 * 方法getSubject.
	 *
	 * @return String
	 */
	public String getSubject () {
		try {
			return message.getSubject();
		} catch (MessagingException e) {
			return NULL;
		}
	}
	
	/**
	 * 获取发件人的个人信息和邮件地址.
	 * 方法getFrom.
	 *
	 * @return String
	 */
	public String getFrom () {
		try {
			return addressToString(message.getFrom());
		} catch (MessagingException e) {
			return NULL;
		}
	}
	
	/**
	 * 获取直接收件人个人信息和邮件地址.
	 * 方法getTo.
	 *
	 * @return String
	 */
	public String getTo () {
		try {
			return addressToString(message.getRecipients(Message.RecipientType.TO));
		} catch (MessagingException e) {
			return NULL;
		}
	}
	
	/**
	 * 获取抄送收件人个人信息和邮件地址.
	 * 方法getCc.
	 *
	 * @return String
	 */
	public String getCc () {
		try {
			return addressToString(message.getRecipients(Message.RecipientType.CC));
		} catch (MessagingException e) {
			return NULL;
		}
	}
	
	/**
	 * Joins each address as "personal <address>", using the address itself when no personal name
	 * is set. Entries are separated by semicolons and the last one is dropped; a null or empty
	 * array gives the empty NULL string.
	 */
	private String addressToString(Address[] address){
		if(address==null) return NULL;
		int len = address.length;
		if(len==0) return NULL;
		InternetAddress[] internetAddress = (InternetAddress[])address;
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < len; i++){
			sb.append(internetAddress[i].getPersonal()==null?internetAddress[i].getAddress():internetAddress[i].getPersonal())
			.append(" <")
			.append(internetAddress[i].getAddress())
			.append(">;");
		}
		return sb.substring(0,sb.length()-1);
	}
	
	/**
	 * Decodes a B-encoded name such as "=?UTF-8?B?...?=" using the charset between "=?" and "?B?";
	 * other encoded names (Q encoding, a lowercase b) are decoded by MimeUtility. Other names are
	 * re-read from ISO8859-1 bytes as GBK. A part without a file name gives null.
	 */
	private final String getFileName (Part bodypart) throws MessagingException {
		final String BASE64_BEGIN_FLAG = "=?";
		final String BASE64_MIDDLE_FLAG = "?B?";
		final String BASE64_END_FLAG = "?=";
		
		String filename = bodypart.getFileName();
		if (filename == null) return null;
		
		if (filename.startsWith(BASE64_BEGIN_FLAG)) {
			// For "=?GBK?B?payload?=", enc is GBK, and the text between "?B?" and the last "?=" is
			// Base64-decoded in that charset.
			int begin = filename.indexOf(BASE64_BEGIN_FLAG);
			int middle = filename.indexOf(BASE64_MIDDLE_FLAG);
			int end = filename.lastIndexOf(BASE64_END_FLAG);
			if (middle < 0) {
				try {
					return MimeUtility.decodeText(filename);
				} catch (Exception e) {
					return filename;
				}
			}
			String enc = filename.substring(begin + BASE64_BEGIN_FLAG.length(), middle);
			filename = filename.substring(middle + BASE64_MIDDLE_FLAG.length(), end);
			try {
				// If decoding fails, the Base64 payload is returned rather than the full encoded
				// name.
				filename = new String(Base64.base64ToByteArray(filename), enc);//如果上面的解析方式不对，这里会报错，导致文件名没有mime解析
			} catch (Exception e) {
			}
		} else {
			try {
				//邮箱传过来的是ISO8859-1，转换成GBK
				filename = new String(filename.getBytes("ISO8859-1"), "GBK");
			} catch (Exception e) {
			}
		}
		return filename;
	}
	
	/**
	 * Empty string the getters return when a value is missing or cannot be read.
	 */
	private final String NULL = "";
	
	/**
	 * Demo that parses a fixed local file and prints each field after its localized label.
	 */
	public static void main(String[] args){
		MailUtils mailDecoder = new MailUtils("C:\\2.eml");
		
		System.out.println(BeanMessageUtil.getMessage("vmind.sender") + mailDecoder.getFrom());
		System.out.println(BeanMessageUtil.getMessage("vmind.to") + mailDecoder.getTo());
		System.out.println(BeanMessageUtil.getMessage("vmind.cc") + mailDecoder.getCc());
		System.out.println(BeanMessageUtil.getMessage("vmind.writing.time") + mailDecoder.getSentDate());
		System.out.println(BeanMessageUtil.getMessage("vmind.subject") + mailDecoder.getSubject());
		System.out.println(BeanMessageUtil.getMessage("vmind.body") + mailDecoder.getContent());
		System.out.println(BeanMessageUtil.getMessage("vmind.attachment") + mailDecoder.getAttachmentNames());
		
		
	}
}
