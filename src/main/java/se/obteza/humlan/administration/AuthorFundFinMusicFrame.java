package se.obteza.humlan.administration;

import java.sql.SQLException;

import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

/**
 * The authors' fund file for music: AuthorFundFinFrame as the menu opens it (without arguments).
 */
public class AuthorFundFinMusicFrame extends AuthorFundFinFrame {

    private static final long serialVersionUID = 1L;

    public AuthorFundFinMusicFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        super(2);
    }
}
