/*
 * Declares comment operations. Comments are created, updated and removed together with a SystemLog
 * record, paged by case, content, user, system and menu flag, and looked up by comment id or clue
 * id, along with the users tied to a comment.
 */
package com.wx.vmind.data.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.Comments;
import com.wx.vmind.domain.business.SystemLog;

import java.math.BigDecimal;
import java.util.List;

public interface CommentsService extends Service {
    public void createComments(SystemLog sl, Comments comments) throws Exception;

    /**
     * The ids are passed as Strings, not numbers.
     */
    public PageData getComments(Page page, String casesId, String content, String userId, String systemId, String menuflag) throws Exception;
    
    public void modifuComments(SystemLog sl, Comments comments) throws Exception;
    
    /**
     * Removal takes two raw lists, clue and meta, rather than comment ids.
     */
    public void removecomments(SystemLog sl,List clue, List meta) throws Exception;
    
    public Comments getComments(int commmentid) throws Exception ;
    
    public List getAllCommentsByClueID(BigDecimal clueId);

    public List getUserByCommentsId(int commentsId);
    
}
