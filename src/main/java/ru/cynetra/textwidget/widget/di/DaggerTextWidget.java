package ru.cynetra.textwidget.widget.di;

import dagger.internal.Preconditions;

import ru.cynetra.textwidget.di.ApplicationComponent;

public final class DaggerTextWidget {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public TextWidgetModule textWidgetModule;
        public TextWidgetDependencies textWidgetDependencies;

        public Builder textWidgetModule(TextWidgetModule textWidgetModule) {
            this.textWidgetModule = Preconditions.checkNotNull(textWidgetModule);
            return this;
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            this.textWidgetDependencies = Preconditions.checkNotNull(applicationComponent);
            return this;
        }

        public TextWidget build() {
            if (textWidgetModule == null) {
                textWidgetModule = new TextWidgetModule();
            }
            Preconditions.checkBuilderRequirement(textWidgetDependencies, TextWidgetDependencies.class);
            return new DaggerTextWidget$TextWidgetImpl(textWidgetModule, textWidgetDependencies);
        }
    }
}
