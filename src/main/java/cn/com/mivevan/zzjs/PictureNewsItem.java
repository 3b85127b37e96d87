/*
 * Package-private holder for a picture news item's id, photo URL and title. The values are set
 * once in the constructor and exposed only through getters.
 */
package cn.com.mivevan.zzjs;

class PictureNewsItem {  
    
    private String newsid;
    private String photourl;
    private String newstitle;
    
    public PictureNewsItem(String in_newsid, String in_photourl, String in_newstitle) {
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
}
