/*
 * Holds a news item's id, photo URL and title, which are fixed at construction because there are
 * no setters for them. It also carries a load flag that starts false and changes only through
 * setIsLoad.
 */
package cn.com.mivevan.zzjs;

public class PictureNews{  
    
    private String newsid;
    private String photourl;
    private String newstitle;
    private boolean isload;
    
    public PictureNews(String in_newsid, String in_photourl, String in_newstitle) {
        newsid = in_newsid;
        photourl = in_photourl;
        newstitle = in_newstitle;
    }
    
    public String getNewsId() {
        return newsid;
    }
    
    public String getPhotoUrl() {
        return photourl;
    }
    
    public String getNewsTitle() {
        return newstitle;
    } 
    
    public boolean getIsLoad() {
        return isload;
    }
    
    public void setIsLoad(boolean in_isload) {
        isload = in_isload;
    }
}
