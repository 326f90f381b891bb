/*
 * Holds the settings for generating a paper and decides whether two such settings match. The
 * per-type count list is filled from a type-to-count map by initQuestionTypeNumListBean. isEqual
 * chains the scalar checks with two positional list comparisons.
 */
package com.zallazo.onlyclass.calendarfeatures.dataBean;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GeneratingParamsBean {
    private String studyPhase;//	学段
    private String subject;//	科目
    private int difficultLevel;//	难度
    private int questionNum;//	合计题目数量
    private List<String> knowledgeIds;//	知识点 IDs
    /**
     * Starts as an empty list so initQuestionTypeNumListBean can append without a null check; the
     * list comparison treats a list replaced with null through the setter as unequal.
     */
    private List<QuestionTypeNumListBean> questionTypeNumList = new ArrayList<>();

    public String getStudyPhase() {
        return studyPhase;
    }

    public void setStudyPhase(String studyPhase) {
        this.studyPhase = studyPhase;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getDifficultLevel() {
        return difficultLevel;
    }

    public void setDifficultLevel(int difficultLevel) {
        this.difficultLevel = difficultLevel;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public List<String> getKnowledgeIds() {
        return knowledgeIds;
    }

    public void setKnowledgeIds(List<String> knowledgeIds) {
        this.knowledgeIds = knowledgeIds;
    }

    public List<QuestionTypeNumListBean> getQuestionTypeNumList() {
        return questionTypeNumList;
    }

    public void setQuestionTypeNumList(List<QuestionTypeNumListBean> questionTypeNumList) {
        this.questionTypeNumList = questionTypeNumList;
    }

    /**
     * Appends one entry per map pair, with the key as question type and the value as count. A null
     * or empty map adds nothing. Existing entries are kept, so a second call adds to the list
     * rather than replacing it. Entries follow HashMap iteration order, which matters because
     * isQuestionTypeNumList compares by position.
     */
    public void initQuestionTypeNumListBean(HashMap<Integer, Integer> selectedTypeMap)
    {
        if(selectedTypeMap != null && selectedTypeMap.size() != 0)
        {
            for (Map.Entry<Integer, Integer> entry : selectedTypeMap.entrySet()) {
                QuestionTypeNumListBean questionTypeNumListBean = new QuestionTypeNumListBean();
                questionTypeNumListBean.num = entry.getValue();
                questionTypeNumListBean.questionType = entry.getKey();
                Log.d("GeneratingParamsBean","key = "+entry.getKey()+", value = "+entry.getValue());
                questionTypeNumList.add(questionTypeNumListBean);
            }
        }
    }

    /**
     * Cheap scalar checks run first, then the two list comparisons. Strings compare through
     * Objects.equals, so two null subjects match. The argument's fields are read at once, so it
     * must not be null. Both list checks return false on empty or null lists, so a bean with no
     * knowledge ids or no type counts never equals any bean, itself included.
     */
    public boolean isEqual(GeneratingParamsBean generatingParamsBean)
    {
        if(this.questionNum != generatingParamsBean.questionNum) return false;
        if(this.difficultLevel != generatingParamsBean.difficultLevel) return false;
        if(!Objects.equals(this.studyPhase, generatingParamsBean.studyPhase)) return false;
        if(!Objects.equals(this.subject, generatingParamsBean.subject)) return false;
        if(!isKnowledgeIdsEqual(generatingParamsBean)) return false;
        if(!isQuestionTypeNumList(generatingParamsBean)) return false;
        return true;
    }

    /**
     * Order-sensitive element-by-element comparison: ids [a, b] and [b, a] are not equal.
     */
    private boolean isKnowledgeIdsEqual(GeneratingParamsBean generatingParamsBean)
    {
        if(knowledgeIds == null || knowledgeIds.size() == 0) return false;
        if(generatingParamsBean == null || generatingParamsBean.getKnowledgeIds() == null || generatingParamsBean.getKnowledgeIds().size() == 0) return false;
        if(knowledgeIds.size() != generatingParamsBean.getKnowledgeIds().size()) return false;
        for(int i=0; i<knowledgeIds.size(); i++)
        {
            if(!knowledgeIds.get(i).equals(generatingParamsBean.getKnowledgeIds().get(i)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches pairs by position on both type and count. For example, [(1,3),(2,5)] against
     * [(2,5),(1,3)] is false even though the same counts are set.
     */
    public boolean isQuestionTypeNumList(GeneratingParamsBean generatingParamsBean)
    {
        if(questionTypeNumList == null || questionTypeNumList.size() == 0) return false;
        if(generatingParamsBean == null || generatingParamsBean.getQuestionTypeNumList() == null || generatingParamsBean.getQuestionTypeNumList().size() == 0) return false;
        if(questionTypeNumList.size() != generatingParamsBean.getQuestionTypeNumList().size()) return false;
        for(int i=0; i<questionTypeNumList.size(); i++)
        {
            QuestionTypeNumListBean questionTypeNumListBean = questionTypeNumList.get(i);
            QuestionTypeNumListBean generatingQuestionTypeNumListBean = generatingParamsBean.getQuestionTypeNumList().get(i);
            if(questionTypeNumListBean.num != generatingQuestionTypeNumListBean.num || questionTypeNumListBean.questionType != generatingQuestionTypeNumListBean.questionType) return false;
        }
        return true;
    }

    /**
     * One question type with its chosen count. As a nested class, its private fields are written
     * directly by initQuestionTypeNumListBean and read by isQuestionTypeNumList.
     */
    public static class QuestionTypeNumListBean {
        /**
         * questionType : 0
         * num : 0
         */

        private int questionType;//	题目类型
        private int num;//	用户按题型设置的数量

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
