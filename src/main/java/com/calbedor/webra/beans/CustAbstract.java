/*
 * Builds a short excerpt from text in which keyword hits are wrapped in <font color=red>…</font>.
 * getCutAbstract first scans the text for up to hitPoints marks and records each one's span, text
 * and a first-occurrence flag in TRSKeywordMark objects. It then stores the gap from each mark to
 * the next and picks a window layout by how many marks were kept and how many distinct keywords
 * they hold, joining windows that lie far apart with "...". The hitPoints field must be set
 * beforehand and is lowered during the call. filterNotMark escapes any '<' that does not begin one
 * of the two marks.
 */
package com.calbedor.webra.beans;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 关键字摘要截取组件
 *
 */
public class CustAbstract{
	/**
	 * 说    明：根据开始标签关键字和结束标签关键字，
	 * 从相关字符串分片后的字符串集合加亮字段取得文档摘要。
	 * @param content 含加亮标记的内容
	 * @return 指定风格摘要信息
     */
	public String getCutAbstract(String content)
    {
       // The tag lengths come to 16 for the opening tag and 7 for the closing tag, so lenMark is
       // 23; every span arithmetic below relies on a mark being exactly 23 characters plus its
       // keyword.
       String leadMark = "<font color=red>";
       String endMark = "</font>";
       int lenLeadMark = leadMark.length();
       int lenEndMark = endMark.length();
       int lenMark =  lenEndMark + lenLeadMark;
       StringBuffer sbAbs = new StringBuffer();
       // Marks in order of position; each one's id equals its index here, because int_times only
       // grows when a mark is added, and later code indexes this list with those ids.
       ArrayList aList = new ArrayList();  //内容集合
	   HashSet hashSet = new HashSet();
	   int length = 0;
       // Base window width: 33 characters of context, and 66 (2*int_span) is the gap beyond which
       // two marks are shown as separate pieces.
       int int_span = 33;
       int begin = 0;
       int end = 0;
       int interval = 0;
       int pre_interval = 0;
       int posStart = 0;
	   int posEnd = 0;
	   int int_times = 0;
       int second_id = 0;
       int third_id = 0;
	   String keyword = null;
	   for (int i = 0; i< content.length(); i++) {
		   TRSKeywordMark trsKeywordMark = new TRSKeywordMark();
		   trsKeywordMark.setId(int_times);
		   // Searching from i finds the next opening tag at or after the previous mark; when none
		   // is left the scan stops.
		   posStart = content.indexOf(leadMark, i);
		   if (posStart != -1) {
			   trsKeywordMark.setStartPos(posStart);
		   } else {
			   break;
		   }
		   posEnd = content.indexOf(endMark, posStart);
		   if (posEnd != -1) {
			 // endPos is exclusive and lies just past the closing tag, so
			 // content.substring(startPos, endPos) is the whole marked run, 23 plus the keyword
			 // length.
			 trsKeywordMark.setEndPos(posEnd+lenEndMark);
			 // Carriage returns become spaces, one character for one, so the name length still
			 // matches the span between the tags.
			 keyword = content.substring(posStart + lenLeadMark,posEnd).replace('\r',' ');
			 trsKeywordMark.setName(keyword);
			   // Keywords are compared case-insensitively through their upper-case form; only the
			   // first occurrence of each distinct keyword gets B_change, so mark 0 always has it.
			   if (!hashSet.contains(keyword.toUpperCase())) {
				 //如果是一个新关键字
				 trsKeywordMark.setB_change(true);
				 hashSet.add(keyword.toUpperCase());
			   }
			 aList.add(trsKeywordMark);
			 trsKeywordMark = null;
			 int_times++;
			 //自设最大记录数量
			 if (int_times == hitPoints) {
               break;
			 }
         }
	   // Resumes the scan after the closing tag; the loop's own i++ then moves one character
	   // further.
	   i = posEnd + endMark.length();
	   }
	   // Fewer marks than hitPoints: only the marks found are cut.
	   if (aList.size() < hitPoints) hitPoints = aList.size();
	   /**
	    * 关键字捕获完成，数据放入对象集合
	    */
	   for(int i=0;i<aList.size()-1;i++) {
         TRSKeywordMark trsKeywordMark = (TRSKeywordMark)aList.get(i);
		 // nextStep is the count of plain characters between this mark's closing tag and the next
		 // mark's opening tag; the last mark gets no nextStep here.
		 trsKeywordMark.setNextStep( (((TRSKeywordMark)aList.get(i+1)).getStartPos() - trsKeywordMark.getEndPos()) );
       }
       /**
        * 剪裁指定hitPoints长度的词干,
        * 得到截取词干结果
        */
       /**
        * HitPoints==1时
        */
       if (hitPoints == 1) {
           // One mark: 100 characters on each side, clamped to the text. For a mark at 30..60 in a
           // long text the excerpt is 0..160.
           TRSKeywordMark trsKeywordMark = (TRSKeywordMark)aList.get(0);
           begin = trsKeywordMark.getStartPos() - 100;
           begin = (begin < 0)? 0 : begin;
           end = trsKeywordMark.getEndPos() + 100;
           end = (end > content.length())? content.length() : end;
           sbAbs.append(content.substring(begin, end));
        }
        /**
         * HitPoints == 2时
         */
        else if (hitPoints == 2) {
          TRSKeywordMark trsKeywordMark0 = (TRSKeywordMark)aList.get(0);
          TRSKeywordMark trsKeywordMark1 = (TRSKeywordMark)aList.get(1);
          // Two marks: 50 characters before the first, then one piece or two depending on the
          // plain-text gap between them.
          begin = trsKeywordMark0.getStartPos() - 50;
          begin = (begin < 0)? 0 : begin;
          interval = trsKeywordMark0.getNextStep();
          if (interval < 100) {
            // Close marks share one piece, and the unused part of the 100-character gap budget is
            // added after the second mark. A gap of 40 gives end = second mark's end + 50 + 60.
            end = trsKeywordMark1.getEndPos() + 50 + (100-interval);
            end = (end > content.length())? content.length() : end;
            sbAbs.append(content.substring(begin, end));
          }
          else {
            end = trsKeywordMark0.getEndPos() + 50;
            end = (end > content.length())? content.length() : end;
            sbAbs.append(content.substring(begin, end));
            sbAbs.append("...");  //中间省略

             // Needs no clamp at zero: the gap here is at least 100, so the second mark starts
             // well past 50.
             begin = trsKeywordMark1.getStartPos() - 50;
             end = trsKeywordMark1.getEndPos() + 50;
             end = (end > content.length())? content.length() : end;
            sbAbs.append(content.substring(begin, end));
          }
        }
        /**
         * HitPoints >= 3 时
         */
        else if (hitPoints >= 3) {
          /**
           * 只有一种词语
           */
          if (hashSet.size() == 1) {
           // Only one distinct keyword: the layout depends on the first two gaps, each compared
           // with 66.
           TRSKeywordMark[] trsKeywordMarks = null;
           trsKeywordMarks = new TRSKeywordMark[aList.size()]; //arraylist转换成对象
           aList.toArray(trsKeywordMarks);
            begin = trsKeywordMarks[0].getStartPos() - int_span;
            begin = begin>0 ? begin : 0;
           int interval0 = trsKeywordMarks[0].getNextStep();
           int interval1 = trsKeywordMarks[1].getNextStep();

            if (interval0 < 2*int_span) {
              if (interval1 < 2*int_span) {
                 // Aims at about 200 visible characters: 200 minus the two gaps and the leading
                 // context, plus 69 for the three marks' tags. With gaps 20 and 30 this gives end
                 // = third mark's end + 186.
                 end = trsKeywordMarks[2].getEndPos() + 200 - (interval0 + interval1 + int_span) + 3 * lenMark;
                for (int i=3; i<hitPoints; i++) {
                  // The test holds exactly when end falls inside mark i's run (startPos ≤ end ≤
                  // endPos), because its run is 23 plus its name long; end then moves to that
                  // mark's end so no tag is cut in half.
                  if (((trsKeywordMarks[i].getEndPos() - end)>=0) && ((trsKeywordMarks[i].getEndPos()-end) <= (lenMark + trsKeywordMarks[i].getName().length()))){
                    end = trsKeywordMarks[i].getEndPos();
                    break;
                  }
                }
                 end = end > content.length() ? content.length() : end;
                sbAbs.append(content.substring(begin, end));
              } else {  //interval0小 interval1大
                  // First gap is small and second large: one piece covers marks 0 and 1, then a
                  // separate piece surrounds mark 2.
                  end = trsKeywordMarks[1].getEndPos() + int_span;
                  sbAbs.append(content.substring(begin, end));
                  sbAbs.append("...");
                 begin = trsKeywordMarks[2].getStartPos() - int_span;
                 end = trsKeywordMarks[2].getEndPos() + int_span;
                for (int i=3; i<hitPoints; i++) {
                  if (((trsKeywordMarks[i].getEndPos() - end)>=0) && ((trsKeywordMarks[i].getEndPos()-end) <= (lenMark + trsKeywordMarks[i].getName().length()))) {
                    end = trsKeywordMarks[i].getEndPos();
                    break;
                    }
                  }
                  end = end > content.length() ? content.length() : end;
                  sbAbs.append(content.substring(begin, end));
              }
            }
            else if (interval1 < 2*int_span) {  //interval0较大 interval1较小
                  // First gap large and second small: mark 0 stands alone, then one piece runs
                  // from 33 before mark 1 to 33 after mark 2.
                  end = trsKeywordMarks[0].getEndPos() + int_span;
                  sbAbs.append(content.substring(begin, end));
                  sbAbs.append("...");
                  begin = trsKeywordMarks[1].getStartPos() - int_span;
                  end = trsKeywordMarks[2].getEndPos() + int_span;
                for (int i=3; i<hitPoints; i++) {
                  if (((trsKeywordMarks[i].getEndPos() - end)>=0) && ((trsKeywordMarks[i].getEndPos()-end) <= (lenMark + trsKeywordMarks[i].getName().length()))) {
                    end = trsKeywordMarks[i].getEndPos();
                    break;
                  }
               }
              end = end > content.length() ? content.length() : end;
              sbAbs.append(content.substring(begin, end));
            }
            else {  //interval0，1较大
               // Both gaps large: three separate pieces, one around each of the first three marks.
               end = trsKeywordMarks[0].getEndPos() + int_span;
               sbAbs.append(content.substring(begin, end));
               sbAbs.append("...");
              begin = trsKeywordMarks[1].getStartPos() - int_span;
              end = trsKeywordMarks[1].getEndPos() + int_span;
               sbAbs.append(content.substring(begin, end));
               sbAbs.append("...");
              begin = trsKeywordMarks[2].getStartPos() - int_span;
              end = trsKeywordMarks[2].getEndPos() + int_span;
              for (int i=3; i<hitPoints; i++){
                if (((trsKeywordMarks[i].getEndPos() - end)>=0) && ((trsKeywordMarks[i].getEndPos()-end) <= (lenMark + trsKeywordMarks[i].getName().length()))){
                  end = trsKeywordMarks[i].getEndPos();
                  break;
               }
              }
              end = end > content.length() ? content.length() : end;
              sbAbs.append(content.substring(begin, end));
            }
          }
          //有两种词语: 
          else if (hashSet.size() == 2) {
           TRSKeywordMark[] trsKeywordMarks = null;
           //arraylist转换成对象
           trsKeywordMarks = new TRSKeywordMark[aList.size()]; //数组类型
           aList.toArray(trsKeywordMarks);
            // Two distinct keywords: the corner is the first occurrence of the second keyword, and
            // cornerMarks[0].nextStep holds the distance from mark 0's end to it, across any
            // repeats of the first keyword.
            TRSKeywordMark[] trsKeywordCornerMarks = new TRSKeywordMark[2];//关键字折点
            trsKeywordCornerMarks[0] = new TRSKeywordMark();
            trsKeywordCornerMarks[1] = new TRSKeywordMark();
   
            int i = 1; //记录中间结点
             for (i = 1; i < aList.size(); i++) {
               // A second B_change mark always exists here because the set holds two keywords and
               // mark 0 holds the first one.
               if (trsKeywordMarks[i].isB_change()){  //找出第一个不同关键字的位置（折点）
                trsKeywordCornerMarks[1].setStartPos(trsKeywordMarks[i].getStartPos());
                trsKeywordCornerMarks[1].setEndPos(trsKeywordMarks[i].getEndPos());
                trsKeywordCornerMarks[0].setNextStep(trsKeywordMarks[i].getStartPos() - trsKeywordMarks[0].getEndPos());
                trsKeywordCornerMarks[1].setId(trsKeywordMarks[i].getId());   //关键字的id
                break;
              }
            }
                second_id = trsKeywordCornerMarks[1].getId();
          // Corner within 66 characters of mark 0: everything up to the corner fits in one piece.
          if (trsKeywordCornerMarks[0].getNextStep() <= 2*int_span) {  
              //如果都相连，就放一条 
              if (trsKeywordCornerMarks[1].getId() + 1 == hitPoints) {  //折点为最后一个关键字，首尾完整显示
               // Corner is the last mark: 100 characters on each side of the whole run.
               begin = trsKeywordMarks[0].getStartPos() - 100;
              begin = begin > 0 ? begin : 0;
              end = trsKeywordCornerMarks[1].getEndPos() + 100;
              end = end > content.length() ? content.length() : end;
              sbAbs.append(content.substring(begin, end));
             } 
              else {
              begin = trsKeywordMarks[0].getStartPos() -  int_span;
              begin = begin > 0 ? begin : 0;
                second_id = trsKeywordCornerMarks[1].getId();
                // A large gap after the corner splits off the mark after it as its own piece.
                if (trsKeywordMarks[second_id].getNextStep() > 2*int_span) {
                   end = trsKeywordCornerMarks[1].getEndPos() + int_span;
                   sbAbs.append(content.substring(begin, end));
                   sbAbs.append("...");
                  begin = trsKeywordMarks[second_id+1].getStartPos() - int_span;
                  if (second_id + 1 == hitPoints)
                   end = trsKeywordMarks[second_id+1].getEndPos() + int_span;
                  else if (trsKeywordMarks[second_id+1].getNextStep() < int_span)
                    end = trsKeywordMarks[second_id+1].getEndPos() + trsKeywordMarks[second_id+1].getNextStep() + lenMark + trsKeywordMarks[second_id+1].getName().length();
                  else
                    end = trsKeywordMarks[second_id+1].getEndPos() + int_span;
                  end = end > content.length() ? content.length() : end;
                  sbAbs.append(content.substring(begin, end));
                } 
                else {
                  // Small gap after the corner: the piece runs to 33 past the mark after the
                  // corner, then snaps forward if it ends inside a later mark.
                  end = trsKeywordMarks[second_id+1].getEndPos() + int_span;
                for (int i1=second_id+2; i1<hitPoints; i1++)
                  {
                   if (((trsKeywordMarks[i1].getEndPos() - end)>=0)&&((trsKeywordMarks[i1].getEndPos()-end)<=(lenMark+trsKeywordMarks[i1].getName().length())))
                      {
                       end = trsKeywordMarks[i1].getEndPos();
                       break;
                      }
                  }
                  end = end > content.length() ? content.length() : end;
                  sbAbs.append(content.substring(begin, end));
                }
              }
            }else {
             // Corner far from mark 0 and last: a piece for mark 0, "...", then a piece for the
             // corner, and the method returns at once.
             if (second_id + 1 == hitPoints) {
              begin = trsKeywordMarks[0].getStartPos() - int_span;
              begin = begin>0 ? begin : 0;
              // Mark 0's piece stops at the next mark's start when that mark is closer than 33.
              if (trsKeywordMarks[0].getNextStep() < int_span) 
                 end = trsKeywordMarks[0].getEndPos() + trsKeywordMarks[0].getNextStep();
              else    
                 end = trsKeywordMarks[0].getEndPos() + int_span;
                sbAbs.append(content.substring(begin, end));
                sbAbs.append("...");
                // When the mark before the corner is close, begin is set to that mark's own start
                // (corner start minus the gap, the name and 23). The test needs second_id ≥ 2
                // because mark 1's predecessor is mark 0, which is already in the first piece.
                if ((second_id >= 2) && (trsKeywordMarks[second_id-1].getNextStep() < int_span)) 
                begin = trsKeywordCornerMarks[1].getStartPos() - trsKeywordMarks[second_id-1].getNextStep()-trsKeywordMarks[second_id-1].getName().length()-lenMark;
                else
                begin = trsKeywordCornerMarks[1].getStartPos() - int_span;
                end = trsKeywordCornerMarks[1].getEndPos() + int_span;
                end = end > content.length() ? content.length() : end;
                sbAbs.append(content.substring(begin, end));
                return sbAbs.toString();
            }
            begin = trsKeywordMarks[0].getStartPos() - int_span;
            begin = begin>0 ? begin : 0;
            // A close mark 1 is taken in whole, up to its closing tag.
            if (trsKeywordMarks[0].getNextStep() < int_span) 
             end = trsKeywordMarks[1].getEndPos();
            else    
             end = trsKeywordMarks[0].getEndPos() + int_span;
                sbAbs.append(content.substring(begin, end));
                sbAbs.append("...");
                if ((second_id >= 2) && (trsKeywordMarks[second_id-1].getNextStep() < int_span)) 
                begin = trsKeywordCornerMarks[1].getStartPos() - trsKeywordMarks[second_id-1].getNextStep()-trsKeywordMarks[second_id-1].getName().length()-lenMark;
                else
                begin = trsKeywordCornerMarks[1].getStartPos() - int_span;
              // With more than 33 characters after the corner the piece ends 33 past it; otherwise
              // it runs on through the next mark.
              if (trsKeywordMarks[second_id].getNextStep() > int_span) { 
                end = trsKeywordCornerMarks[1].getEndPos() + int_span;
                sbAbs.append(content.substring(begin, end));
             } 
             else {
                end = trsKeywordMarks[second_id+1].getEndPos() + int_span;
              for (int i1=second_id+2; i1<hitPoints; i1++){
                if (((trsKeywordMarks[i1].getEndPos() - end)>=0)&&((trsKeywordMarks[i1].getEndPos()-end)<=(lenMark+trsKeywordMarks[i1].getName().length()))){
                  end = trsKeywordMarks[i1].getEndPos();
                  break;
                }
              }
              end = end > content.length() ? content.length() : end;
              sbAbs.append(content.substring(begin, end));
              }
            }
          
          }
          //有三种词语: 
          else {
           TRSKeywordMark[] trsKeywordMarks = null;
           trsKeywordMarks = new TRSKeywordMark[aList.size()]; //数组类型
              //arraylist转换成对象
           aList.toArray(trsKeywordMarks);
            // Three or more distinct keywords: corners are the first occurrences of the first
            // three of them, and each corner's nextStep is the gap to the next corner.
            TRSKeywordMark[] trsKeywordCornerMarks = new TRSKeywordMark[3];
            trsKeywordCornerMarks[0] = new TRSKeywordMark();
            trsKeywordCornerMarks[1] = new TRSKeywordMark();
            trsKeywordCornerMarks[2] = new TRSKeywordMark();
   
            int i = 0; //记录中间结点
            // int_times is reused here as a counter of corners found; the loop stops at three even
            // if more distinct keywords exist.
            int_times = 0;
             for (i = 0; i < aList.size(); i++) {
               if (trsKeywordMarks[i].isB_change()) {  //找出三个不同关键字的位置（折点）
                trsKeywordCornerMarks[int_times].setStartPos(trsKeywordMarks[i].getStartPos());
                trsKeywordCornerMarks[int_times].setEndPos(trsKeywordMarks[i].getEndPos());
                if (int_times>0)
                trsKeywordCornerMarks[int_times-1].setNextStep(trsKeywordMarks[i].getStartPos() - trsKeywordCornerMarks[int_times-1].getEndPos());
                trsKeywordCornerMarks[int_times].setId(trsKeywordMarks[i].getId());   
                int_times++;
                if (int_times == 3)
                  break;
              }
            }
              // Corner 0 is always mark 0, so these are the distances from the first to the second
              // keyword and from the second to the third.
              int interval0 = trsKeywordCornerMarks[0].getNextStep();
               int interval1 = trsKeywordCornerMarks[1].getNextStep();
                second_id = trsKeywordCornerMarks[1].getId();
              third_id = trsKeywordCornerMarks[2].getId();
            /**
             * 三个都较大的情况
             */
              if ((interval0 > 2*int_span) && (interval1 > 2*int_span)) {
               begin = trsKeywordCornerMarks[0].getStartPos() - int_span;
                begin = begin > 0 ? begin : 0;
              // After each corner the piece extends by the smaller of 33 and the gap to the next
              // mark, so it never reaches into that mark's tag.
              if (trsKeywordMarks[0].getNextStep() > int_span)  
              	//到下一个关键字的距离大于int_span则截取int_span，否则截取到下一个关键字
               end = trsKeywordCornerMarks[0].getEndPos() + int_span;
              else
               end = trsKeywordCornerMarks[0].getEndPos() +       trsKeywordMarks[0].getNextStep();
              sbAbs.append(content.substring(begin, end));
              sbAbs.append("...");
              // second_id is at least 1, so the preceding mark exists; begin steps back by the
              // smaller of 33 and that gap.
              pre_interval = trsKeywordMarks[second_id-1].getNextStep();
              if (pre_interval > int_span)  
               begin = trsKeywordCornerMarks[1].getStartPos() - int_span;
              else
               begin = trsKeywordCornerMarks[1].getStartPos() - pre_interval;
              if ((trsKeywordMarks[second_id].getNextStep() > int_span)) 
                end = trsKeywordCornerMarks[1].getEndPos() + int_span;
              else
                end = trsKeywordCornerMarks[1].getEndPos() +  trsKeywordMarks[second_id].getNextStep();
              sbAbs.append(content.substring(begin, end));
              sbAbs.append("...");
                  pre_interval = trsKeywordMarks[third_id-1].getNextStep();
                if (pre_interval > int_span)
                 begin = trsKeywordCornerMarks[2].getStartPos() - int_span;
               else
                 begin = trsKeywordCornerMarks[2].getStartPos() - pre_interval;
                    // The third corner is the last mark and has no nextStep of its own, so a fixed
                    // 33 is used.
                    if (third_id == hitPoints - 1){
                   end = trsKeywordCornerMarks[2].getEndPos() + int_span;
                  }else{
                  if ((trsKeywordMarks[third_id].getNextStep() > int_span))
                    end = trsKeywordCornerMarks[2].getEndPos() + int_span;
                  else
                   end = trsKeywordMarks[third_id].getEndPos() +  trsKeywordMarks[third_id].getNextStep();
                }
                end = end > content.length() ? content.length() : end;
                sbAbs.append(content.substring(begin, end));
              }
              /**
               * interval0较大，interval1较小
               * 剪第一个+中间连在一起的词干
               */
              else if (interval0 > 2*int_span) {
               begin = trsKeywordCornerMarks[0].getStartPos() - int_span;
                begin = begin > 0 ? begin : 0;
              if (trsKeywordMarks[0].getNextStep() < int_span)
               end = trsKeywordCornerMarks[0].getEndPos() +       trsKeywordMarks[0].getNextStep();
              else
               end = trsKeywordCornerMarks[0].getEndPos() + int_span;
              sbAbs.append(content.substring(begin, end));
              sbAbs.append("...");
              // Same back-step as in the two-keyword case: begin moves to the start of the mark
              // just before the second corner when that mark is close.
              if ((second_id >= 2)&&(trsKeywordMarks[second_id-1].getNextStep() < int_span)) 
              begin = trsKeywordCornerMarks[1].getStartPos() - trsKeywordMarks[second_id-1].getNextStep()-trsKeywordMarks[second_id-1].getName().length()-lenMark;
              else
              begin = trsKeywordCornerMarks[1].getStartPos() - int_span;
              end = trsKeywordMarks[third_id].getEndPos() + int_span;
                for (int i1=third_id+1; i1<hitPoints; i1++){
                  // Here the tolerance is multiplied by how many marks lie past the third corner,
                  // so later marks are caught even when end lies before their own start.
                  if (((trsKeywordMarks[i1].getEndPos() - end)>=0)&&((trsKeywordMarks[i1].getEndPos()-end)<=(lenMark+trsKeywordMarks[i1].getName().length())*(i1-third_id))){
              	   end = trsKeywordMarks[i1].getEndPos();
                  break;
                    }
                }
                end = end > content.length() ? content.length() : end;
              sbAbs.append(content.substring(begin, end));
              }
              /**
               * interval0较小，interval1较大
               * 剪第一个与中间连在一起的词干+最后一个
               */
              else if (interval1 > 2*int_span) {
               begin = trsKeywordCornerMarks[0].getStartPos() - int_span;
                begin = begin > 0 ? begin : 0;
              // First two corners are close: the first piece runs from before mark 0 to past the
              // second corner.
              if (trsKeywordMarks[second_id].getNextStep() > int_span)
               end = trsKeywordMarks[second_id].getEndPos() + int_span;
              else
               end = trsKeywordMarks[second_id].getEndPos() + trsKeywordMarks[second_id].getNextStep();
              sbAbs.append(content.substring(begin, end));
              sbAbs.append("...");
              // third_id ≥ 3 keeps the mark before the third corner out of the first piece before
              // it is pulled in here.
              if ((third_id >= 3)&&(trsKeywordMarks[third_id-1].getNextStep() < int_span)) 
              begin = trsKeywordMarks[third_id].getStartPos() - trsKeywordMarks[third_id-1].getNextStep()-trsKeywordMarks[third_id-1].getName().length()-lenMark;
              else
              begin = trsKeywordCornerMarks[2].getStartPos() - int_span;
              end = trsKeywordMarks[third_id].getEndPos() + int_span;
                for (int i1=third_id+1; i1<hitPoints; i1++){
                  if (((trsKeywordMarks[i1].getEndPos() - end)>=0)&&((trsKeywordMarks[i1].getEndPos()-end)<=(lenMark+trsKeywordMarks[i1].getName().length())*(i1-third_id))){
              	   end = trsKeywordMarks[i1].getEndPos();
                  break;
                    }
                }
                end = end > content.length() ? content.length() : end;
              sbAbs.append(content.substring(begin, end));
              }
             /**
               * interval0,1都较小
               * 
               */
              else{
                int leftmove = trsKeywordCornerMarks[0].getStartPos() - int_span;
              begin = leftmove>0 ? leftmove : 0;
              // Visible length of the run so far, with 69 characters of tags for three marks
              // removed. With begin 0 and third end 150 this is 81, and end becomes 150 + 119 =
              // 269.
              length = trsKeywordCornerMarks[2].getEndPos()-begin-3*lenMark;
              end = trsKeywordCornerMarks[2].getEndPos()+(200-length);
                for (int i1=third_id+1; i1<hitPoints; i1++){
                  if (((trsKeywordMarks[i1].getEndPos() - end)>=0)&&((trsKeywordMarks[i1].getEndPos()-end)<=(lenMark+trsKeywordMarks[i1].getName().length()))){
              	    end = trsKeywordMarks[i1].getEndPos();
                  break;
                   }
                }
                end = end > content.length() ? content.length() : end;
              sbAbs.append(content.substring(begin, end));
             }
          }
        }  
        // Pieces are raw substrings, so the result still holds the red font tags around each hit.
        return sbAbs.toString();
    }
    
    /**
     * 函数名称：filterNotMark
     * 说    明：过滤掉非法标记"<"
     * @param sbAbs
     * @return StringBuffer
     */
    private StringBuffer filterNotMark(StringBuffer sbAbs){
        char ch;
        String leadMark = "<font color=red>";
        String endMark = "</font>";
        
        // An empty buffer is returned unchanged; in every case the buffer passed in is the one
        // edited and returned.
        if (sbAbs.length() != 0){
           for (int i=0; i<sbAbs.length(); i++){
           ch = sbAbs.charAt(i);
           if (ch == '<') {
            // Each length check comes before substring so that a '<' near the end of the buffer
            // does not run past its length.
            if (((i+ leadMark.length()) <= sbAbs.length()) && (sbAbs.substring(i,i + leadMark.length()).equals(leadMark)))
            {
                 i = i + leadMark.length();
            }else if(((i+ endMark.length())<= sbAbs.length()) && (sbAbs.substring(i,i + endMark.length()).equals(endMark)))
            {
               i = i + endMark.length();
            }else
            {
             // A lone '<' becomes the four characters "&lt;", which lengthens the buffer; the
             // index then moves on past the replacement.
             sbAbs.replace(i,i+1, "&lt;");
               i = i+4;
            }
           }
           }      
           return sbAbs;
        }
        return sbAbs;
    }
    
    /**
     * This field must be set before getCutAbstract is called. It controls both the mark limit and
     * which layout branch runs; getCutAbstract lowers it to the number of marks found.
     */
    private int hitPoints;
	public int getHitPoints() {
		return hitPoints;
	}
	/**
	 * 1 and 2 select fixed-width windows; 3 or more select a layout by the number of distinct
	 * keywords found.
	 */
	public void setHitPoints(int hitPoints) {
		this.hitPoints = hitPoints;
	}
	
}
