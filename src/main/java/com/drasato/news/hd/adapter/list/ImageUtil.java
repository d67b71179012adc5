/*
 * Builds resized-image URLs by inserting "_width_height" before a file extension. getImageResize
 * cuts the last four characters and always ends in ".jpg". getImageUrl picks one of an article's
 * image fields and a size from the image type and SaveArticleList.devicewidth, and keeps the
 * original extension.
 */
package com.drasato.news.hd.adapter.list;

import android.util.Log;

import com.drasato.common.SaveArticleList;
import com.drasato.common.parcel.Article;

import org.apache.commons.lang.StringUtils;

public class ImageUtil
{
  public static String getImageResize(String url, int width, int height)
  {
    String newimageurl = StringUtils.EMPTY;
    try
    {
      // Assumes a four-character extension: "a/b.png" with 180 and 101 gives "a/b_180_101.jpg". A
      // url shorter than four characters throws, is logged, and yields the empty string; url must
      // be non-null, since only the index exception is caught.
      newimageurl = url.substring(0, url.length() - 4) + "_" + width + "_" + height + ".jpg";
    }
    catch (StringIndexOutOfBoundsException e)
    {
      Log.e("<MBC_NEWS>", StringUtils.defaultString(e.getMessage()), e);
    }
    return newimageurl;
  }
  
  public static String getImageUrl(Article article, int imagetype, boolean useimgT)
  {
    
    String imgurl = StringUtils.EMPTY;
    
    int width = 96;
    int height = 54;
    
    try
    {
      // Type 1 returns the stored URL unresized, preferring imgurlT when useimgT is set and
      // falling back to imgurlL.
      if (imagetype == 1) {
        if ((useimgT) && (article.imgurlT != null) && (StringUtils.isNotEmpty(article.imgurlT))) {
          imgurl = article.imgurlT;
        } else if ((article.imgurlL != null) && (StringUtils.isNotEmpty(article.imgurlL))) {
          imgurl = article.imgurlL;
        }
      } else {
        // Size choice: type 2 on a device wider than 480 gives 304x171; type 2 alone or a wide
        // device alone gives 180x101; otherwise the 96x54 default stays.
        if ((imagetype == 2) && (SaveArticleList.devicewidth > 480.0F)) {
          width = 304;height = 171;
        } else if ((imagetype == 2) || (SaveArticleList.devicewidth > 480.0F)) {
          width = 180;height = 101;
        }
        if ((useimgT) && (article.imgurlT != null) && (StringUtils.isNotEmpty(article.imgurlT))) {
          // Keeps the original extension: "x/p.png" becomes "x/p_180_101.png". A URL with no dot
          // makes lastIndexOf return -1, substring throws, and the catch below returns the empty
          // string.
          imgurl = article.imgurlT.substring(0, article.imgurlT.lastIndexOf(".")) + "_" + width + "_" + height + article.imgurlT.substring(article.imgurlT.lastIndexOf("."));
        } else if ((article.imgurlL != null) && (StringUtils.isNotEmpty(article.imgurlL))) {
          imgurl = article.imgurlL.substring(0, article.imgurlL.lastIndexOf(".")) + "_" + width + "_" + height + article.imgurlL.substring(article.imgurlL.lastIndexOf("."));
        }
      }
    }
    catch (Exception e) {
      imgurl = StringUtils.EMPTY;
    }
    return imgurl;
  }
}
