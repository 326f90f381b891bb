/*
 * Models a knowledge-graph response: an envelope with code, message and a success flag, whose data
 * is the root node of a tree at most five levels deep. Each level repeats the same node fields
 * (key, parentId, title, subject, studyPhase, sort) and holds children of the next level's type,
 * from AllTreeBean through TreeBean, LeafBean and TinyBean down to QuarkBean. QuarkBean has no
 * children field, so nodes below that depth cannot be held.
 */
package com.zallazo.onlyclass.databean;

import java.util.ArrayList;

/**
 * 知识图谱数据结构
 */
public class KnowledgeTreeBean {

   /**
    * The only non-static level, so creating it directly needs an enclosing KnowledgeTreeBean
    * instance; the other four levels are static nested classes.
    */
   public class AllTreeBean {
        public int key;
        public int parentId;
        public String title;
        public String subject;
        public String studyPhase;
        public int sort;
        public ArrayList<TreeBean> children;

    }

    public static class TreeBean {
        public int key;
        public int parentId;
        public String title;
        public String subject;
        public String studyPhase;
        public int sort;
        public ArrayList<LeafBean> children;
    }

    public static class LeafBean {
        public int key;
        public int parentId;
        public String title;
        public String subject;
        public String studyPhase;
        public int sort;
        public ArrayList<TinyBean> children;
    }

  public  static class TinyBean {
        public int key;
        public int parentId;
        public String title;
        public String subject;
        public String studyPhase;
        public int sort;
        public ArrayList<QuarkBean> children;
    }
    /**
     * Bottom level: the same node fields as above but no children list.
     */
    public static class QuarkBean {
        public int key;
        public int parentId;

        public String title;
        public String subject;
        public String studyPhase;
        public int sort;
    }

    private String code;
    private String message;
    private AllTreeBean data;
    private boolean success;



    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AllTreeBean getData() {
        return data;
    }

    public void setData(AllTreeBean data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
