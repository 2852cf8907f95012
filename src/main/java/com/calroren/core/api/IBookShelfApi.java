/*
 * Declares Retrofit endpoints for the user's bookshelf: a paged list, add, delete, an existence
 * check, search and clear. Book ids go in path segments and paging goes in query parameters on
 * POST calls, so those calls have no body parameter. isExist returns a Boolean inside the
 * envelope.
 */
package com.calroren.core.api;

import com.calroren.core.bean.request.BookSearchDTO;
import com.calroren.core.bean.response.APIEmptyResponse;
import com.calroren.core.bean.response.ApiObjectResponse;
import com.calroren.core.bean.response.ApiResponse;
import com.calroren.core.bean.response.book.BookVO;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IBookShelfApi {

    /**
     * 分页查询用户书架
     */
    @POST("/api/v1.0.0/user/shelf/list")
    Observable<ApiResponse<BookVO>> list(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * 删除书籍
     */
    @POST("/api/v1.0.0/user/shelf/delete/{bookId}")
    Observable<APIEmptyResponse> delete(@Path("bookId") String id);

    /**
     * 添加书籍
     */
    @POST("/api/v1.0.0/user/shelf/add/{bookId}")
    Observable<APIEmptyResponse> add(@Path("bookId") String id);

    /**
     * 是否存在
     */
    @POST("/api/v1.0.0/user/shelf/isExist/{bookId}")
    Observable<ApiObjectResponse<Boolean>> isExist(@Path("bookId") String id);


    /**
     * Search inside the shelf reuses the BookSearchDTO body that the global book search uses.
     */
    @POST("/api/v1.0.0/user/shelf/search")
    Observable<ApiResponse<BookVO>> search(@Body BookSearchDTO body);

    /**
     * Takes no parameters and returns only the envelope.
     */
    @POST("/api/v1.0.0/user/shelf/clear")
    Observable<APIEmptyResponse> clear();
}
