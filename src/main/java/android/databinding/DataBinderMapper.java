package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The top mapper that the data-binding compiler generates for an app and that DataBindingUtil creates.
 * The instance DataBindingUtil creates asks the app's mapper and its dependencies in turn; a subclass
 * (a generated mapper) answers for its own layouts only.
 */
public class DataBinderMapper {

  /** The app's minSdk: 14 or more keeps bindings in view tags. */
  public static final int TARGET_MIN_SDK = 16;

  private final List<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>();

  public DataBinderMapper() {
    if (getClass() == DataBinderMapper.class) {
      addMapper(new com.fenrofen.mts.DataBinderMapperImpl());
    }
  }

  private void addMapper(DataBinderMapper mapper) {
    for (DataBinderMapper known : mappers) {
      if (known.getClass() == mapper.getClass()) {
        return;
      }
    }
    mappers.add(mapper);
    for (DataBinderMapper dependency : mapper.collectDependencies()) {
      addMapper(dependency);
    }
  }

  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    for (DataBinderMapper mapper : mappers) {
      ViewDataBinding binding = mapper.getDataBinder(component, view, layoutId);
      if (binding != null) {
        return binding;
      }
    }
    return null;
  }

  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    for (DataBinderMapper mapper : mappers) {
      ViewDataBinding binding = mapper.getDataBinder(component, views, layoutId);
      if (binding != null) {
        return binding;
      }
    }
    return null;
  }

  public int getLayoutId(String tag) {
    for (DataBinderMapper mapper : mappers) {
      int layoutId = mapper.getLayoutId(tag);
      if (layoutId != 0) {
        return layoutId;
      }
    }
    return 0;
  }

  public String convertBrIdToString(int id) {
    for (DataBinderMapper mapper : mappers) {
      String name = mapper.convertBrIdToString(id);
      if (name != null) {
        return name;
      }
    }
    return null;
  }

  public List<DataBinderMapper> collectDependencies() {
    return new ArrayList<DataBinderMapper>();
  }
}
