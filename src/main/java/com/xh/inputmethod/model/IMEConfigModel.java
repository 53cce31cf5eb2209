/*
 * Immutable keyboard settings made through the nested Builder. Its setters return the builder so
 * calls can chain, and build copies its three values into the final fields of a new model. The
 * constructor is private, so build is the only way to make a model.
 */
package com.xh.inputmethod.model;

/**
 * Keyboard settings a client app hands to the input method through InputConfigProvider.
 */
public class IMEConfigModel {
    private final int keyboardType;
    private final int candidatesCount;
    private final boolean needSuggestion;

    private IMEConfigModel(Builder builder) {
        keyboardType = builder.keyboardType;
        candidatesCount = builder.candidatesCount;
        needSuggestion = builder.needSuggestion;
    }

    public int getKeyboardType() {
        return keyboardType;
    }

    public int getCandidatesCount() {
        return candidatesCount;
    }

    public boolean isNeedSuggestion() {
        return needSuggestion;
    }

    public static class Builder {
        private int keyboardType;
        private int candidatesCount;
        /**
         * Suggestions default to on, while the keyboard type and the candidate count stay 0 unless
         * they are set.
         */
        private boolean needSuggestion = true;

        public Builder setKeyboardType(int keyboardType) {
            this.keyboardType = keyboardType;
            return this;
        }

        public Builder setCandidatesCount(int candidatesCount) {
            this.candidatesCount = candidatesCount;
            return this;
        }

        public Builder setNeedSuggestion(boolean needSuggestion) {
            this.needSuggestion = needSuggestion;
            return this;
        }

        /**
         * Each call makes a separate model, so changing the builder afterwards leaves models built
         * earlier unchanged.
         */
        public IMEConfigModel build() {
            return new IMEConfigModel(this);
        }
    }
}
