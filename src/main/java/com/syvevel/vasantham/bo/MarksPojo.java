/*
 * Carries one listed item's ten text fields, built from parallel lists by getTestingList, and a
 * click listener that callers attach after construction.
 */
package com.syvevel.vasantham.bo;

import android.view.View;

import java.util.ArrayList;

public class MarksPojo {

    private String id;
    /**
     * Only exams and ids have setters; offer, discount, catid, image, expimage, video and desc can
     * be filled only through the ten-argument constructor, so an object made with the no-argument
     * constructor keeps them null.
     */
    private String ids,exams,offer,discount,catid,image,expimage,video,desc;


    public String getId() {
        return id;
    }

    public String getIds() {
        return this.ids;
    }

    public String getoffer() {
        return offer;
    }

    public String getdisc() {
        return discount;
    }

    public String getcatid() {
        return catid;
    }

    public String getimage() {
        return image;
    }

    public String getexpimage() {
        return expimage;
    }

    public String getvideo() {
        return video;
    }

    public String getdesc() {
        return desc;
    }

    public MarksPojo() {

    }

    public MarksPojo(String id, String exams,String ids, String offer, String discount,String catid,
                     String image,String expimage,String video,String desc) {
        this.id = id;
        this.exams = exams;
        this.ids = ids;
        this.offer = offer;
        this.discount = discount;
        this.catid = catid;
        this.image = image;
        this.expimage = expimage;
        this.video = video;
        this.desc = desc;

    }

    /**
     * Set by neither constructor nor getTestingList, so it stays null until
     * setRequestBtnClickListener is called.
     */
    private View.OnClickListener requestBtnClickListener;

    public View.OnClickListener getRequestBtnClickListener() {
        return requestBtnClickListener;
    }

    public void setRequestBtnClickListener(View.OnClickListener requestBtnClickListener) {
        this.requestBtnClickListener = requestBtnClickListener;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }


    public String getExams() {
        return exams;
    }

    public void setExams(String exams) {
        this.exams = exams;
    }


    /**
     * Element i of every list becomes the i-th object, so each list must hold at least size
     * entries; for example size 2 with three-element lists uses only the first two of each, while
     * a one-element list throws IndexOutOfBoundsException.
     */
    public static ArrayList<MarksPojo> getTestingList(ArrayList<String> id,
                                                      ArrayList<String> exams,ArrayList<String> ids,Integer size,ArrayList<String> offer,
                                                      ArrayList<String> disc,ArrayList<String> catid,ArrayList<String> image,
                                                      ArrayList<String> expimage,ArrayList<String> video,ArrayList<String> desc) {

        MarksPojo marksPojo;
        ArrayList<MarksPojo> marksPojos = new ArrayList<>();
        // A null size fails with NullPointerException when unboxed here; size 0 returns an empty
        // list.
        for (int i = 0; i < size; i++) {

            marksPojo = new MarksPojo(id.get(i), exams.get(i),ids.get(i), offer.get(i), disc.get(i), catid.get(i),
                    image.get(i),expimage.get(i),
                    video.get(i),desc.get(i));

            marksPojos.add(marksPojo);
        }
        return marksPojos;
    }
}
