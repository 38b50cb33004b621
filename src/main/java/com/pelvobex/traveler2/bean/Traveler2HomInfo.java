package com.pelvobex.traveler2.bean;

import java.util.ArrayList;

/**
 * One row of the note home feed. type picks the row layout and typeChild the section inside it;
 * rows are kept ordered by sortPosition.
 */
public class Traveler2HomInfo {

    public Data create(int type) {
        Data data = new Data();
        data.type = type;
        return data;
    }

    public Data create(int type, int typeChild) {
        Data data = create(type);
        data.typeChild = typeChild;
        return data;
    }

    public class Data {
        public int type;
        public int typeChild;
        public int sortPosition;
        public String title;
        /** Notes at the destination (header row). */
        public int count;
        public Traveler2SearchInfo.List destinationInfo;
        /** Praise counts of the picture and video vote; -1 until loaded. */
        public int countImage = -1;
        public int countVideo = -1;
        public int praiseImage;
        public int praiseVideo;
        public ArrayList<Traveler2ThemeInfo.DataList> themeList;
        public ArrayList<Traveler2HomeHelpInfo.DataList> helpList0;
        public ArrayList<Traveler2HomeHelpInfo.DataList> helpList1;
        public ArrayList<Traveler2HomeTogetherInfo.DataList> together;
        public ArrayList<Traveler2HomeTouristInfo.DataList> touristList;
        public Traveler2HomeNewInfo.DataList newData;
        private String season;

        public String getSeason() {
            return season;
        }

        public void setSeason(String season) {
            this.season = season;
        }
    }
}
