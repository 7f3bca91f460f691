/*
 * Holds one book matched by a search and turns its numeric type into the prompt text and the
 * button label shown for it. Type 1 is treated as an ebook, and every other value gets the audio
 * wording.
 */
package com.ximalaya.ting.android.host.model.localtts;

public class BookSearchMatchContent{

    /**
     * 书籍封面
     */
    public String cover;

    /**
     * 书籍标题
     */
    public String title;

    /**
     * 书籍ID
     */
    public long bookId;

    /**
     * 书籍名称
     */
    public String bookName;

    public String id;

    public String iting;

    /**
     * 1 电子书 2 有声书
     */
    public int type;

    public boolean isEbook() {
        return type == 1;
    }

    public String getDesc(){

        if (type == 1){
            return "哇！为你找到了正版书籍~";
        } else {
            return "哇！为你找到了正版有声作品~";
        }
    }

    public String getGotoBtnInfo(){
        if (type == 1){
            return "前往阅读";
        } else {
            return "前往收听";
        }
    }

    /**
     * Builds a sample with only cover, title and type set. Because type is 2, getDesc and
     * getGotoBtnInfo return the listening wording.
     */
    public static BookSearchMatchContent testData(){
        BookSearchMatchContent bookSearchMatchContent = new BookSearchMatchContent();
        bookSearchMatchContent.cover = "https://images.cdn.example/storages/cover/large_pop.jpg";
        bookSearchMatchContent.title = "测试专辑";
        bookSearchMatchContent.type = 2;
        return bookSearchMatchContent;
    }

}
