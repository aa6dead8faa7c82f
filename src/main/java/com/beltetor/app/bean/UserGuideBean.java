/*
 * Carries a guide's progress as three ints, sumStep, currStep and isFinish, inside BaseBean's Data
 * payload; unlike the snake_case beans these names are camelCase, and unset values read 0.
 */
package com.beltetor.app.bean;

public class UserGuideBean extends BaseBean<UserGuideBean.Data>{


    public class Data{
        int sumStep;

        int currStep;

        int isFinish;

        public int getSumStep() {
            return sumStep;
        }

        public void setSumStep(int sumStep) {
            this.sumStep = sumStep;
        }

        public int getCurrStep() {
            return currStep;
        }

        public void setCurrStep(int currStep) {
            this.currStep = currStep;
        }

        public int getIsFinish() {
            return isFinish;
        }

        public void setIsFinish(int isFinish) {
            this.isFinish = isFinish;
        }
    }

}
