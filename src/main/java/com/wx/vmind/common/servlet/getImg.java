/*
 * Serves a logo image named by the paramName request parameter, looking up its stored file name in
 * the SYSTEM_LOGO_PARAM settings and resolving it under the uploadFileLogo directory. Images
 * within the size bounds are streamed byte for byte. Larger images are redrawn onto a canvas of
 * the bound size and sent as JPEG. If the path has no recognised image hint or the file cannot be
 * read, the file named by the default parameter, resolved inside the web root, is streamed
 * instead.
 */
package com.wx.vmind.common.servlet;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.WaterMark;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.domain.business.SystemParamSet;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;

 public class getImg extends HttpServlet {

 @SuppressWarnings("restriction")
public void init( ServletConfig config ) throws ServletException {
		super.init( config );
	}

  /**
   * Rejects a resolved path outside the web application root by throwing FileNotFoundException,
   * and returns quietly when either path is null. Both paths are made canonical first, so ".."
   * segments are resolved before the comparison.
   */
  private static void checkWebRoot( HttpServletRequest request, String realPath ) throws IOException {
		String root = request.getSession().getServletContext().getRealPath("/");
		if ( realPath == null || root == null ) {
			return;
		}
		String rootPath = new File( root ).getCanonicalPath();
		String filePath = new File( realPath.trim() ).getCanonicalPath();
		// Adding the separator stops sibling folders from matching: with root /app, the path
		// /app/img/a.png passes but /appdata/a.png fails.
		String prefix = rootPath.endsWith( File.separator ) ? rootPath : rootPath + File.separator;
		if ( !filePath.equals( rootPath ) && !filePath.startsWith( prefix ) ) {
			throw new FileNotFoundException( realPath );
		}
	}
  @SuppressWarnings("restriction")
public void service( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException {
	  String paramName = request.getParameter("paramName");
	  // Returns null when no setting exists for paramName; path then becomes empty and the default
	  // image is served below.
	  SystemParamSet logo = SystemConstants.getSystemParamSet(0, "SYSTEM_LOGO_PARAM", paramName,null, null);
	  String path = logo == null ? "" : SystemConfig.getValue("uploadFileLogo")+"/"+logo.getParamValue();
	  if( path != null ) {
		String lowerPath = path.toLowerCase();
		// These are substring tests on the whole lowercased path, so a hint such as "jp" in a
		// folder name also matches, not just in the extension.
		if ( (lowerPath.indexOf("jp") !=-1) || (lowerPath.indexOf("gi") !=-1) 
				||  (lowerPath.indexOf("bm") !=-1) ||  (lowerPath.indexOf("pn") !=-1) ){
		
			// The first match wins in the order jp, gi, bm, pn, so a path containing both "jp" and
			// "pn" is labelled image/jpeg.
			if ( lowerPath.indexOf("jp") !=-1) 
				response.setContentType("image/jpeg");
			else if (lowerPath.indexOf("gi") !=-1) 
				response.setContentType("image/gif");
			else if (lowerPath.indexOf("bm") !=-1) 
				response.setContentType("image/bmp");
			else if (lowerPath.indexOf("pn") !=-1) 
				response.setContentType("image/png");
			else
				response.setContentType("image/jpeg");
			// read image data file
			File file = new File( path );
	 
			Image src = null;
			// ImageIO.read throws for a missing or unreadable file, and that sends control to the
			// fallback.
			try {
				src =ImageIO.read( new File( file.getPath() ));
			}catch( Exception e ) {
			 // The default parameter is taken relative to the web root, then checked to stay
			 // inside it before the file is opened.
			 String 	defaultImg = "/"+request.getParameter("default");
			  defaultImg= request.getSession().getServletContext().getRealPath(defaultImg);
			  checkWebRoot( request, defaultImg );
				 file = new File( defaultImg );
				 System.out.println(file.isFile());
				 InputStream input = new FileInputStream(defaultImg.trim());   
			        OutputStream outs= response.getOutputStream();
			        int value;
			         while((value=input.read())!=-1){
			                  outs.write(value);
			              } 
			        input.close(); 
				request.setAttribute( "the img you  requested is not found", e.getMessage() );
			return;	
			}
			
            // Default bounds of 384 by 60 pixels, replaced below by numeric settings named
            // paramName plus "W" or "H".
            int MaxW=384;
            int MaxH=60;
            int old_w = src.getWidth( null );
            int old_h = src.getHeight( null );
            // Values that NumberUtils.isNumber rejects are ignored, and the defaults are kept.
            SystemParamSet ParamW =SystemConstants.getSystemParamSet(0, "SYSTEM_LOGO_PARAM", paramName+"W",null, null);
            if (ParamW!=null&&NumberUtils.isNumber(ParamW.getParamValue())){
         		MaxW=NumberUtils.toInt(ParamW.getParamValue());
            }
            SystemParamSet ParamH =SystemConstants.getSystemParamSet(0, "SYSTEM_LOGO_PARAM", paramName+"H",null, null);
            if (ParamH!=null&&NumberUtils.isNumber(ParamH.getParamValue())){
            	MaxH=NumberUtils.toInt(ParamH.getParamValue());
            }    
            boolean sameScaling=false;//是否保持比例缩放
			// Both sides must fit: with bounds 384x60, a 300x60 image is streamed unchanged, but a
			// 400x50 image goes on to be redrawn.
			if  (old_w<=MaxW&&old_h<=MaxH){
               //不需要缩放直接返回原图
    			response.getOutputStream();
    	        InputStream input = new FileInputStream(path.trim());   
    	        OutputStream outs= response.getOutputStream();
    	        int value;
    	         while((value=input.read())!=-1){
    	                  outs.write(value);
    	              } 
    	        input.close();
            	return;
			}
            if( sameScaling) {
            	
			double sx, sy;
			
	
			sx = (double) MaxW / old_w;
			sy = (double) MaxH / old_h;
			if( sx < sy )
				sx = sy;
			else
				sy = sx;
			MaxW = (int) ( sx * old_w );
			MaxH = (int) ( sy * old_h );
            }
			// The canvas takes the exact bound size, so an image too large on only one side ends
			// up at both bound dimensions, here 384x60.
			BufferedImage tag = new BufferedImage( MaxW, MaxH, BufferedImage.TYPE_INT_RGB );
			String pressText = "" ;
			if (pressText==null){
				pressText="";
			}
			Font font = new Font(BeanMessageUtil.getMessage("vmind.bold"), 36, 30);
		    // The returned image replaces tag and is the one encoded, drawn with 0.3 alpha at
		    // offsets 0 and 30.
		    tag = WaterMark.pressText( pressText, src, tag,  Color.lightGray, font, 0, 30, 0.3f );
         
			OutputStream outs = response.getOutputStream();
			// Output is always JPEG on this path, encoded straight into the response stream.
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder( outs );
			JPEGEncodeParam jep = JPEGCodec.getDefaultJPEGEncodeParam( tag );
			// Quality 1.0 asks for the least compression.
			jep.setQuality( (float) 1, false );			// 设置压缩质量
			encoder.setJPEGEncodeParam( jep );
			encoder.encode( tag );
			
		}else{
			// Same fallback as after a failed read: resolve default inside the web root, check it,
			// then copy it byte by byte.
			String 	defaultImg = "/"+request.getParameter("default");
			  defaultImg= request.getSession().getServletContext().getRealPath(defaultImg);
			  checkWebRoot( request, defaultImg );
			  File file = new File( defaultImg );
			  System.out.println(file.isFile());
			  InputStream input = new FileInputStream(defaultImg.trim());   
		        OutputStream outs= response.getOutputStream();
		        int value;
		         while((value=input.read())!=-1){
		                  outs.write(value);
		              } 
		        input.close();
	        return;
		}
        
	  }
  }

   
}
