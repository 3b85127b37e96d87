package cn.com.mivevan.zzjs;

/**
 * Picture downloader of the picture grid. The grid creates one and loads its thumbnails through
 * ImageThreadLoader instead, so it has no members of its own.
 */
public class ImageDownloader {
}
