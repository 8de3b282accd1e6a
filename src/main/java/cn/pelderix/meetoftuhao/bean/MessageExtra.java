/*
 * Carries the extra payload attached to a chat message: command, content, goods, greeting, jump
 * target and link, question data and a list of question options. Several values live in
 * generically named slots and are read under specific names: firstLongValue as getExpireTime,
 * secondLongValue as getDateId, thirdText as getGiftDesc, firstNumber as getSource and
 * secondNumber as getState.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class MessageExtra implements Serializable {
    private String command;
    private String content;
    private Goods goods;
    /**
     * greetType, jumpType and nullableNumber are boxed Integers that can be null, so results of
     * getGreetType and getJumpType need a null check before unboxing.
     */
    private Integer greetType;
    private String helloText;
    private String jumpTarget;
    private Integer jumpType;
    private String link;
    private long publisherId;
    private long questionId;
    private long recordId;
    private String type;
    private boolean tracked;
    private long fifthLongValue;
    private long firstLongValue;
    private int firstNumber;
    private String firstText;
    private long fourthLongValue;
    private String fourthText;
    private Integer nullableNumber;
    private List<QuestionOption> questionOptions;
    private long secondLongValue;
    private int secondNumber;
    private String secondText;
    private long thirdLongValue;
    private String thirdText;

    public String getCommand() { return command; }
    public String getContent() { return content; }
    /**
     * Reads secondLongValue; for example setSecondLongValue(42) makes getDateId() return 42.
     */
    public long getDateId() { return secondLongValue; }
    public long getExpireTime() { return firstLongValue; }
    public String getGiftDesc() { return thirdText; }
    public Goods getGoods() { return goods; }
    public void setGoods(Goods goods) { this.goods = goods; }
    public Integer getGreetType() { return greetType; }
    public String getHelloText() { return helloText; }
    public String getJumpTarget() { return jumpTarget; }
    public Integer getJumpType() { return jumpType; }
    public String getLink() { return link; }
    /**
     * Raw List in both directions: setOptions and setQuestionOptions write the same field, and
     * setOptions accepts any element type without a compile-time check, so a non-QuestionOption
     * element only fails later when a caller casts it.
     */
    public List getOptions() { return questionOptions; }
    public void setOptions(List options) { this.questionOptions = options; }
    public long getPublisherId() { return publisherId; }
    public long getQuestionId() { return questionId; }
    public long getRecordId() { return recordId; }
    public int getSource() { return firstNumber; }
    public int getState() { return secondNumber; }
    public String getType() { return type; }
    /**
     * Defaults to false until setTracked is called.
     */
    public boolean isTracked() { return tracked; }
    public void setTracked(boolean tracked) { this.tracked = tracked; }
    public void setFifthLongValue(long fifthLongValue) { this.fifthLongValue = fifthLongValue; }
    public void setFirstLongValue(long firstLongValue) { this.firstLongValue = firstLongValue; }
    public void setFirstNumber(int firstNumber) { this.firstNumber = firstNumber; }
    public void setFirstText(String firstText) { this.firstText = firstText; }
    public void setFourthLongValue(long fourthLongValue) { this.fourthLongValue = fourthLongValue; }
    public void setFourthText(String fourthText) { this.fourthText = fourthText; }
    public void setNullableNumber(Integer nullableNumber) { this.nullableNumber = nullableNumber; }
    public void setQuestionOptions(List<QuestionOption> questionOptions) { this.questionOptions = questionOptions; }
    public void setSecondLongValue(long secondLongValue) { this.secondLongValue = secondLongValue; }
    public void setSecondNumber(int secondNumber) { this.secondNumber = secondNumber; }
    public void setSecondText(String secondText) { this.secondText = secondText; }
    public void setThirdLongValue(long thirdLongValue) { this.thirdLongValue = thirdLongValue; }
    public void setThirdText(String thirdText) { this.thirdText = thirdText; }
}
